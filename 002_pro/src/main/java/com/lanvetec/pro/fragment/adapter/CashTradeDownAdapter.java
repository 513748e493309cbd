/*
 * Fills each trade record row with the username and a "+"-prefixed amount. The name, type and
 * background colours are chosen from a boolean preference stored under "isDark". The code is the
 * same as CashTradeUpAdapter except for its layout.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.TradeRecodeBean;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

/**
 * 交易数据
 */
public class CashTradeDownAdapter extends CommonAdapter<TradeRecodeBean> {

    public CashTradeDownAdapter(Context context, List<TradeRecodeBean> s) {
        super(context, R.layout.cash_trade_down, s);
    }

    @Override
    protected void convert(ViewHolder holder, TradeRecodeBean bean, int position) {
        holder.setText(R.id.tv_name, bean.getUsername());
        // The amount always gets a "+" prefix, so an amount of "5" shows "+5".
        holder.setText(R.id.tv_amount, "+" + bean.getAmount());

        // The flag is read under the key "isDark" and defaults to false. When it is false or
        // missing, !isLight selects the night colours; when it is true, the regular ones.
        Boolean isLight = SPUtils.getInstance().getBoolean("isDark", false);
        holder.setTextColor(R.id.tv_name, !isLight ? ContextCompat.getColor(context, R.color.color_title_night)
                : ContextCompat.getColor(context, R.color.color_title)); //昵称
        holder.setTextColor(R.id.tv_type, !isLight ? ContextCompat.getColor(context, R.color.color_title_night)
                : ContextCompat.getColor(context, R.color.color_title)); //赚了
        // The row background follows the same flag, so text and background always switch together.
        holder.setBackgroundColor(R.id.ll_bg, !isLight ? ContextCompat.getColor(context, R.color.color_list_time_night)
                : ContextCompat.getColor(context, R.color.color_list_time)); //背景色
    }
}
