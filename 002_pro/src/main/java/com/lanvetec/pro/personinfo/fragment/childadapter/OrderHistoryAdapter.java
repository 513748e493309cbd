/*
 * Renders OrdersBean rows for the order history list. The trading symbol is not read from the
 * order itself; it comes from InstrumentBean JSON stored in the "instrumentIdBean" SPUtils store
 * under the order's instrument id. The symbol is split on "-" to build currency suffixes for the
 * captions. Side and status codes are then mapped to localized labels and colors, and the numeric
 * fields are shown as the bean's own strings, without reformatting.
 */
package com.lanvetec.pro.personinfo.fragment.childadapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.bean.OrdersBean;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.TimeUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class OrderHistoryAdapter extends CommonAdapter<OrdersBean> {

    public OrderHistoryAdapter(Context context, List<OrdersBean> data) {
        super(context, R.layout.order_history_list, data);
    }

    @Override
    protected void convert(ViewHolder holder, final OrdersBean bean, int position) {

        String stats = null;
        String statsString = null;

        // The store key is the instrument id turned into a String by concatenating it with "".
        String temp = SPUtils.getInstance("instrumentIdBean").getString("" + bean.getInstrumentId());

        InstrumentBean instrumentBean = JsonProvider.fromJson(temp, InstrumentBean.class);
        // If no instrument could be parsed, the symbol and the four captions are not set in this
        // call, so they keep whatever text the row view already shows.
        if (instrumentBean != null) {
            holder.setText(R.id.tv_type, instrumentBean.getSymbol().replace("-", "/"));

            // The symbol is expected to contain a "-", because index 1 is read. For example,
            // "BTC-USDT" yields ["BTC", "USDT"]: the second part labels price and income, and the
            // first part labels amount and executed amount.
            String[] typeStrings = instrumentBean.getSymbol().split("-");

            holder.setText(R.id.tv_price_tip, context.getResources().getString(R.string.for_price) + "(" + typeStrings[1] + ")");
            holder.setText(R.id.tv_amount_tip, context.getResources().getString(R.string.for_amount) + "(" + typeStrings[0] + ")");
            holder.setText(R.id.tv_excuted_tip, context.getResources().getString(R.string.go_amount) + "(" + typeStrings[0] + ")");
            holder.setText(R.id.tv_av_price, context.getResources().getString(R.string.go_income) + "(" + typeStrings[1] + ")");
        }

        // Side 1 is a buy and -1 is a sell. Any other side leaves stats null and leaves the text
        // color of tv_stats unchanged.
        if (bean.getSide() == 1) {
            stats = context.getResources().getString(R.string.buy);
            holder.setTextColor(R.id.tv_stats, context.getResources().getColor(R.color.color_00ac70));
        } else if (bean.getSide() == -1) {
            stats = context.getResources().getString(R.string.sell);
            holder.setTextColor(R.id.tv_stats, context.getResources().getColor(R.color.color_ff5500));
        }


        // Status codes 0 to 8 each map to one label. A code outside that range leaves statsString
        // null, so tv_status_string is set with null.
        if (bean.getStatus() == 0) {
            statsString = context.getResources().getString(R.string.undeclared);

        } else if (bean.getStatus() == 1) {
            statsString = context.getResources().getString(R.string.declareing);

        } else if (bean.getStatus() == 2) {
            statsString = context.getResources().getString(R.string.declared);

        } else if (bean.getStatus() == 3) {
            statsString = context.getResources().getString(R.string.part_deal);

        } else if (bean.getStatus() == 4) {
            statsString = context.getResources().getString(R.string.dealed);

        } else if (bean.getStatus() == 5) {
            statsString = context.getResources().getString(R.string.part_repeal);

        } else if (bean.getStatus() == 6) {
            statsString = context.getResources().getString(R.string.repeal_all);

        } else if (bean.getStatus() == 7) {
            statsString = context.getResources().getString(R.string.repealing);

        } else if (bean.getStatus() == 8) {
            statsString = context.getResources().getString(R.string.disable);
        }

        holder.setText(R.id.tv_stats, stats);
        holder.setText(R.id.tv_status_string, statsString);
        holder.setText(R.id.tv_time, TimeUtils.formatHourMinuteMonthDayStripped(bean.getTimestamp()));

        // Orders of type 5 show "--" in place of a price. Every other type shows the price string
        // as received.
        if (bean.getType() == 5) {

            holder.setText(R.id.tv_price, "--");
        } else {
            holder.setText(R.id.tv_price, bean.getPrice());
        }


        holder.setText(R.id.tv_amount, bean.getQuantity());

        // Executed quantity and executed amount are shown as the raw strings from the bean.
        holder.setText(R.id.tv_chengjiao, bean.getExecutedQty());

        holder.setText(R.id.tv_chengjiao_price, bean.getExecutedAmt());
    }
}
