/*
 * Fills each closed contract order row with its side badge, symbol, leverage and prices. The
 * status text is chosen from the order status: 4 means finished and shows a deal price, and any
 * other value means cancelled and shows "--". Order and update times are formatted by TimeUtils.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.ContractHistoryBeans;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.TimeUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class ContractHistoryAdapter extends CommonAdapter<ContractHistoryBeans> {

    public ContractHistoryAdapter(Context context, List<ContractHistoryBeans> s) {
        super(context, R.layout.contract_history_list, s);
    }

    @Override
    protected void convert(ViewHolder holder, ContractHistoryBeans bean, int position) {
        // Side "1" gets the long badge and text, and every other value, including null, gets the
        // short one, because the comparison starts from the literal.
        if ("1".equals(bean.getSide())) {
            holder.setBackgroundRes(R.id.tv_side, R.drawable.conner_2eac40_1);
            holder.setText(R.id.tv_side, context.getResources().getString(R.string.side_more));
        } else {
            holder.setBackgroundRes(R.id.tv_side, R.drawable.conner_d54141_1);
            holder.setText(R.id.tv_side, context.getResources().getString(R.string.side_empty));
        }

        // Rows with an empty symbol skip the symbol, rate and price-tip views. A non-empty symbol
        // must contain "/", or sp[1] throws.
        if (!"".equals(bean.getSymbol())) {
            // For a symbol "AAA/BBB", the row shows "AAABBB", and the price tip ends with "(BBB)".
            String symbol = bean.getSymbol().replace("/", "");
            String[] sp = bean.getSymbol().split("/");
            holder.setText(R.id.tv_symbol, symbol);
            holder.setText(R.id.tv_rate, bean.getInitRate() + "X");
            holder.setText(R.id.tv_price_tip, context.getResources().getString(R.string.for_price) + "(" + sp[1] + ")");
        }

        // Only status 4 counts as finished. Any other code shows the cancelled text, the back-time
        // label and "--" instead of a deal price.
        if (4 == bean.getOrderStatus()) {
            holder.setText(R.id.tv_status, context.getResources().getString(R.string.order_finish));
            holder.setText(R.id.tv_time_type, context.getResources().getString(R.string.trade_time));
            holder.setText(R.id.tv_deal_price, BigDecimalUtil.formatStringScale(bean.getOrderPrice(),4));
        } else {
            holder.setText(R.id.tv_status, context.getResources().getString(R.string.order_cancel));
            holder.setText(R.id.tv_time_type, context.getResources().getString(R.string.back_time));
            holder.setText(R.id.tv_deal_price, "--");
        }

        // The order price is shown at 4 decimal places and the amount at 2 on every row, whatever
        // the status.
        holder.setText(R.id.tv_price, BigDecimalUtil.formatStringScale(bean.getOrderPrice(),4));
        holder.setText(R.id.tv_amt, BigDecimalUtil.formatStringScale(bean.getOrderAmt(),2));
        holder.setText(R.id.tv_order_time, TimeUtils.formatTimeMonthDayStripped(bean.getOrderTime()));
        holder.setText(R.id.tv_update_time, TimeUtils.formatTimeMonthDayStripped(bean.getUpdateTime()));
    }
}
