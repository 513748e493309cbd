/*
 * Fills one item_home_rate ranking row from a RankBean. It sets the divider by position, a rank
 * icon by position, the account and profit quantity as given, and a profit-rate arrow, colour and
 * sign chosen by the rate's sign.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.RankBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class HomeRateAdapter extends CommonAdapter<RankBean> {
    public HomeRateAdapter(Context context, List<RankBean> mData) {
        super(context, R.layout.item_home_rate, mData);
    }

    @Override
    protected void convert(ViewHolder holder, RankBean bean, int position) {
        View view = holder.getView(R.id.line);
        // The divider is hidden on the last row and shown on every other row.
        if (position == getData().size() - 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        // The account id and profit quantity are shown exactly as given, with no formatting.
        holder.setText(R.id.tv_user, bean.getAccount_id());
        holder.setText(R.id.tv_income, bean.getProfit_quantity());
        // Positions 0 to 4 each get their own icon. Position 5 and beyond fall back to
        // champion_ico, the same icon as position 0.
        if (position == 0) {
            holder.setImageResource(R.id.iv_rank, R.mipmap.champion_ico);
        } else if (position == 1) {
            holder.setImageResource(R.id.iv_rank, R.mipmap.second_ico);
        } else if (position == 2) {
            holder.setImageResource(R.id.iv_rank, R.mipmap.third_ico);
        } else if (position == 3) {
            holder.setImageResource(R.id.iv_rank, R.mipmap.four_ico);
        } else if (position == 4) {
            holder.setImageResource(R.id.iv_rank, R.mipmap.five_ico);
        } else {
            holder.setImageResource(R.id.iv_rank, R.mipmap.champion_ico);
        }
        String profitRate = bean.getProfit_rate();
        // A null rate leaves the arrow and change text as they were. Zero or positive gets
        // green_up with color_29a76c and a plus sign, and negative gets red_down with
        // color_eb3c3c. The sign is judged on the raw string.
        if (profitRate != null) {
            String formatStr = BigDecimalUtil.formatStringScale(profitRate, 2);
            if (BigDecimalUtil.isGreaterOrEqual(profitRate, "0")) {
                holder.setImageResource(R.id.iv_change, R.mipmap.green_up);
                holder.setTextColor(R.id.tv_change, ContextCompat.getColor(context, R.color.color_29a76c));
                holder.setText(R.id.tv_change, "+" + formatStr + "%");
            } else {
                holder.setImageResource(R.id.iv_change, R.mipmap.red_down);
                holder.setTextColor(R.id.tv_change, ContextCompat.getColor(context, R.color.color_eb3c3c));
                holder.setText(R.id.tv_change, formatStr + "%");
            }
        }
    }
}
