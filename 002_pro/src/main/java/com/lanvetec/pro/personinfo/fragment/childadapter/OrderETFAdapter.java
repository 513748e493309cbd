/*
 * Renders each OrdersBean as one row of the order_etf_list layout. Side 3 gets the go-back label,
 * the go-back price caption and the color_ff9100 color. Every other side gets the buy label, the
 * buy price caption and the color_41bb6d color. The time, symbol, price, quantity and amount are
 * then filled from the bean, and all money captions carry a fixed "(USDT)" suffix.
 */
package com.lanvetec.pro.personinfo.fragment.childadapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.OrdersBean;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.TimeUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class OrderETFAdapter extends CommonAdapter<OrdersBean> {

    public OrderETFAdapter(Context context, List<OrdersBean> data) {
        super(context, R.layout.order_etf_list, data);
    }

    @Override
    protected void convert(ViewHolder holder, final OrdersBean bean, int position) {

        // Only side 3 is treated as a go-back order, so any other value, such as 1, 2 or -1, falls
        // into the buy branch.
        if (bean.getSide() == 3) {
            holder.setText(R.id.tv_stats, context.getResources().getString(R.string.go_back));

            holder.setText(R.id.tv_price_tip, context.getResources().getString(R.string.go_back_price) + "(USDT)");

            holder.setTextColor(R.id.tv_stats, ContextCompat.getColor(context, R.color.color_ff9100));
        } else {
            holder.setText(R.id.tv_stats, context.getResources().getString(R.string.go_buy));

            holder.setText(R.id.tv_price_tip, context.getResources().getString(R.string.go_buy_price) + "(USDT)");
            holder.setTextColor(R.id.tv_stats, ContextCompat.getColor(context, R.color.color_41bb6d));
        }

        // Unlike the side-dependent captions above, this total caption is the same on every row.
        holder.setText(R.id.tv_excuted_tip, context.getResources().getString(R.string.total_cash) + "(USDT)");


        holder.setText(R.id.tv_time, TimeUtils.formatHourMinuteMonthDayStripped(bean.getOrderTime()));
        holder.setText(R.id.tv_type, bean.getSymbol());
        // Price and quantity are formatted with a scale of 4, while the total amount below uses a
        // scale of 2.
        holder.setText(R.id.tv_price, BigDecimalUtil.formatStringScale(bean.getPrice(),4));
        holder.setText(R.id.tv_amount, BigDecimalUtil.formatStringScale(bean.getQuantity(),4));
        holder.setText(R.id.tv_chengjiao, BigDecimalUtil.formatStringScale(bean.getAmount(),2));


    }
}
