/*
 * Fills one kline_deal_item trade row from a TickerBean with the taker side as buy or sell text,
 * plus the time, price and quantity as given. The side's text colour depends on the stored "color"
 * preference. In "red" mode a buy uses color_eb3c3c and a sell color_41bb6d, and "green" mode
 * swaps them.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.TickerBean;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class KLineDealAdapter extends CommonAdapter<TickerBean> {
    public KLineDealAdapter(Context context, List<TickerBean> mData) {
        super(context, R.layout.kline_deal_item, mData);
    }

    @Override
    protected void convert(ViewHolder holder, TickerBean bean, int position) {
        String color = SPUtils.getInstance().getString("color");

        String takerSide = bean.getTakerSide();
        String type = null;
        // The taker side must not be null. "1" is a buy and "-1" is a sell. Any other value leaves
        // type null and sets no colour.
        if (takerSide.equals("1")) {
            type = context.getResources().getString(R.string.buy);
            // If the colour preference is neither "red" nor "green", for example when it is unset,
            // no text colour is applied.
            if ("red".equals(color)) {
                holder.setTextColor(R.id.tv_type, ContextCompat.getColor(context, R.color.color_eb3c3c));
            } else if ("green".equals(color)) {
                holder.setTextColor(R.id.tv_type, ContextCompat.getColor(context, R.color.color_41bb6d));
            }
        } else if (takerSide.equals("-1")) {
            type = context.getResources().getString(R.string.sell);
            if ("red".equals(color)) {
                holder.setTextColor(R.id.tv_type, ContextCompat.getColor(context, R.color.color_41bb6d));
            } else if ("green".equals(color)) {
                holder.setTextColor(R.id.tv_type, ContextCompat.getColor(context, R.color.color_eb3c3c));
            }
        }
        // type is null here when the taker side matched neither case.
        holder.setText(R.id.tv_type, type);
        holder.setText(R.id.tv_time, bean.getTime());
        holder.setText(R.id.tv_price, bean.getPrice());
        holder.setText(R.id.tv_amount, bean.getQuantity());
    }
}
