/*
 * Fills one row of the contract_position_list layout from a closed contract history record. It
 * works out the profit percentage from the close profit/loss and the order amount, colours it by
 * sign, and writes it back onto the bean. It then fills in the side, symbol, leverage, prices,
 * amounts and times. The CommonAdapter base calls convert once per bound row. The share button
 * hands that row's bean to whichever ShareClick listener is set when the button is tapped, so the
 * listener can be set or replaced after the adapter is built.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.ContractHistoryBeans;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.TimeUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class ContractPositionAdapter extends CommonAdapter<ContractHistoryBeans> {
    /**
     * Listener for the share button. It is read when the button is tapped, not when the row is
     * bound, and a null value makes taps do nothing.
     */
    public ShareClick shareClick;

    public ContractPositionAdapter(Context context, List<ContractHistoryBeans> mData) {
        super(context, R.layout.contract_position_list, mData);
    }

    public void setShareClick(ShareClick shareClick) {
        this.shareClick = shareClick;
    }

    @Override
    protected void convert(ViewHolder holder, final ContractHistoryBeans bean, int position) {
        String side = bean.getSide();
        String profitLossStr = bean.getCloseProfitLoss();
        //收益百分比
        double income = 0d;
        String profitRatioStr = "";
        // If the division throws IllegalAccessException, income stays 0 and profitRatioStr stays
        // empty. The row then takes the non-negative colour and shows empty brackets after the
        // amount.
        try {
            income = BigDecimalUtil.divideDefaultStrings(profitLossStr, bean.getOrderAmt());
            income = BigDecimalUtil.multiply2(income, 100);
            // Zero counts as a gain, so it gets the plus sign.
            if (income >= 0d) {
                profitRatioStr = "+" + BigDecimalUtil.formatScale2(income, 2) + "%";
            } else {
                profitRatioStr = BigDecimalUtil.formatScale2(income, 2) + "%";
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The colour is chosen from the same income value as the sign, so a zero or failed result
        // uses color_2eac40.
        if (income >= 0d) {
            holder.setTextColor(R.id.tv_profit, ContextCompat.getColor(context, R.color.color_2eac40));
        } else {
            holder.setTextColor(R.id.tv_profit, ContextCompat.getColor(context, R.color.color_d54141));
        }
        // Stored on the bean so that anything later handed this bean, such as the share listener,
        // can read the computed percentage.
        bean.setProfitIncomeP(profitRatioStr);
        holder.setText(R.id.tv_profit, BigDecimalUtil.formatStringScale(profitLossStr, 4) + "(" + profitRatioStr + ")");
        // Side "1" gets the side_more text on a conner_2eac40_1 background. Any other value,
        // including null, gets side_empty.
        if ("1".equals(side)) {
            holder.setBackgroundRes(R.id.tv_side, R.drawable.conner_2eac40_1);
            holder.setText(R.id.tv_side, context.getResources().getString(R.string.side_more));
        } else {
            holder.setBackgroundRes(R.id.tv_side, R.drawable.conner_d54141_1);
            holder.setText(R.id.tv_side, context.getResources().getString(R.string.side_empty));
        }
        //设置币种
        String symbol = bean.getSymbol();
        // The symbol is split on "/". For example, "BTC/USDT" shows as "BTCUSDT", and the price
        // tip ends with "(USDT)", the part after the first slash.
        if (!"".equals(symbol)) {
            String name = symbol.replace("/", "");
            String[] split = bean.getSymbol().split("/");
            holder.setText(R.id.tv_price_tip, context.getResources().getString(R.string.for_price) + "(" + split[1] + ")");
            holder.setText(R.id.tv_symbol, name);
        }
        holder.setText(R.id.tv_rate, bean.getInitRate() + "X");
        holder.setText(R.id.tv_status, context.getResources().getString(R.string.order_finish));
        holder.setText(R.id.tv_deal_price, BigDecimalUtil.formatStringScale(bean.getOrderPrice(), 4));
        // A coin id of "10000" puts the sim_account string and a bullet before the fullback_pnl
        // label.
        if ("10000".equals(bean.getCoinId())) {
            holder.setText(R.id.tv_pnl, context.getResources().getString(R.string.sim_account) + "•" + context.getResources().getString(R.string.fullback_pnl));
        } else {
            holder.setText(R.id.tv_pnl, context.getResources().getString(R.string.fullback_pnl));
        }
        holder.setText(R.id.tv_price, BigDecimalUtil.formatStringScale(bean.getOpenPrice(), 4));
        // tv_deal_price finally shows the close price, because this call comes after the earlier
        // one that set the order price.
        holder.setText(R.id.tv_deal_price, BigDecimalUtil.formatStringScale(bean.getClosePrice(), 4));
        holder.setText(R.id.tv_m_amt, BigDecimalUtil.formatStringScale(bean.getOrderAmt(), 2));
        holder.setText(R.id.tv_fund, BigDecimalUtil.formatStringScale(bean.getFundingAmt(), 2));
        holder.setText(R.id.tv_fee, BigDecimalUtil.formatStringScale(bean.getFeeAmt(), 2));
        holder.setText(R.id.tv_open_time, TimeUtils.formatTimeMonthDayStripped(bean.getOpenTime()));
        holder.setText(R.id.tv_line_time, TimeUtils.formatTimeMonthDayStripped(bean.getUpdateTime()));
        // A new listener is made on each bind and captures this row's bean, which is why the bean
        // parameter is final.
        holder.setOnClickListener(R.id.tv_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareClick != null) {
                    shareClick.onShare(view, bean);
                }
            }
        });
    }

    /**
     * Callback for the share button. It receives the tapped view and that row's bean, with
     * profitIncomeP already filled in.
     */
    public interface ShareClick {
        void onShare(View v, ContractHistoryBeans bean);
    }
}
