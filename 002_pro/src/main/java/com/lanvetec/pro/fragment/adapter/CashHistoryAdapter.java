/*
 * Fills one row of the cash history list from a CashHistoryBeans record. The contract type sets
 * the colours and direction label, and the product id sets the product label and how amount and
 * open price are shown. The repo price picks the end time. Column headings end with the coin name
 * from the "bit" preferences or with "(PRACTICE)". A share icon appears only for positive delivery
 * PnL and forwards clicks to an optional ShareClick.
 */
package com.lanvetec.pro.fragment.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.CashHistoryBeans;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.FunctionUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.TimeUtils;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;

import java.util.List;

public class CashHistoryAdapter extends CommonAdapter<CashHistoryBeans> {
    /**
     * Optional share callback. It may be null or set at any time, because it is read when the
     * click happens, not when the row is bound.
     */
    public ShareClick shareClick;

    public interface ShareClick {
        void onShare(View view, CashHistoryBeans history);
    }

    public void setShareClick(ShareClick shareClick) {
        this.shareClick = shareClick;
    }

    public CashHistoryAdapter(Context context, List<CashHistoryBeans> list) {
        super(context, R.layout.cash_history_list, list);
    }

    @Override
    protected void convert(ViewHolder holder, final CashHistoryBeans item, int position) {
        String contractType = item.getContractType();
        String timeLabel = FunctionUtils.getTimeLabel(context,item.getDeliveryType());
        // Shows only the text before the first hyphen of the contract symbol, e.g. "BTC-USD"
        // becomes "BTC"; a symbol with no hyphen is shown whole.
        holder.setText(R.id.tv_contract_name, item.getContractSymbol().split("-")[0]);
        String stats = "";
        // Contract type "1" gives green text and the guess_up label on four views. Every other
        // value gives red text and guess_down.
        if (contractType.equals("1")) {
            holder.setTextColor(R.id.tv_stats, ContextCompat.getColor(context, R.color.color_00ac70));
            holder.setTextColor(R.id.tv_type, ContextCompat.getColor(context, R.color.color_00ac70));
            holder.setTextColor(R.id.tv_contract_name, ContextCompat.getColor(context, R.color.color_00ac70));
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.color_00ac70));
            stats = context.getResources().getString(R.string.guess_up);
        } else {
            holder.setTextColor(R.id.tv_stats, ContextCompat.getColor(context, R.color.color_eb3c3c));
            holder.setTextColor(R.id.tv_type, ContextCompat.getColor(context, R.color.color_eb3c3c));
            holder.setTextColor(R.id.tv_contract_name, ContextCompat.getColor(context, R.color.color_eb3c3c));
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.color_eb3c3c));
            stats = context.getResources().getString(R.string.guess_down);
        }
        String type = "";
        String repoType = item.getRepoPrice();
        String productId = item.getProductId();
        // Products "2" and "4" share one rule, and "3" differs only in its label. Any other id
        // falls to the guess_king branch, which shows order quantity instead of order amount, and
        // shows the order amount to four places in place of a repo figure.
        if (productId.equals("2") || productId.equals("4")) {
            type = context.getResources().getString(R.string._1min_guess);
            holder.setText(R.id.tv_amount, BigDecimalUtil.formatStringScale(item.getOrderAmt(),2));
            // The open price needs a positive repo price; with zero or less it shows "--", e.g.
            // repo price "0" gives "--".
            if (BigDecimalUtil.isGreaterThan(repoType, "0")) {
                holder.setText(R.id.tv_open_price, BigDecimalUtil.formatScale3(BigDecimalUtil.multiplyStrings(item.getRepoQty(), repoType),2));
            } else {
                holder.setText(R.id.tv_open_price, "--");
            }
        } else if (productId.equals("3")) {
            type = context.getResources().getString(R.string._2_5min_guess);
            holder.setText(R.id.tv_amount, BigDecimalUtil.formatStringScale(item.getOrderAmt(),2));
            if (BigDecimalUtil.isGreaterThan(repoType, "0")) {
                holder.setText(R.id.tv_open_price, BigDecimalUtil.formatScale3(BigDecimalUtil.multiplyStrings(item.getRepoQty(), repoType),2));
            } else {
                holder.setText(R.id.tv_open_price, "--");
            }
        } else {
            type = context.getResources().getString(R.string.guess_king);
            holder.setText(R.id.tv_amount, BigDecimalUtil.formatStringScale(item.getOrderQty(),2));
            holder.setText(R.id.tv_open_price, BigDecimalUtil.formatStringScale(item.getOrderAmt(),4));
        }
        // A repo price of zero picks the delivery time for the end column, and any other value
        // picks the update time. This applies to every product, including the guess_king branch.
        if (BigDecimalUtil.isEqual(repoType, "0")) {
            holder.setText(R.id.tv_end_time, TimeUtils.formatTimeMonthDayMillis(item.getDeliveryTime()));
        } else {
            holder.setText(R.id.tv_end_time, TimeUtils.formatTimeMonthDayMillis(item.getUpdateTime()));
        }
        holder.setText(R.id.tv_name, timeLabel);
        holder.setText(R.id.tv_stats, stats);
        holder.setText(R.id.tv_type, type);
        holder.setText(R.id.tv_time, TimeUtils.formatTimeMonthDayMillis(item.getOrderTime()));
        holder.setText(R.id.tv_cash_price, item.getStrikePrice());
        // A delivery price of zero is shown as "--"; any other value is shown as given.
        if (BigDecimalUtil.isEqual(item.getDeliveryPrice(), "0")) {
            holder.setText(R.id.tv_end_price, "--");
        } else {
            holder.setText(R.id.tv_end_price, item.getDeliveryPrice());
        }
        holder.setText(R.id.tv_income, BigDecimalUtil.formatStringScale(item.getDeliveryPnl(),4));
        // The icon is hidden when the PnL is zero or negative, e.g. "0" or "-1.5", and shown only
        // for a positive PnL such as "2.3".
        if (BigDecimalUtil.isGreaterOrEqual("0", item.getDeliveryPnl())) {
            holder.setVisible(R.id.iv_share, false);
        } else {
            holder.setVisible(R.id.iv_share, true);
        }
        // A new listener is installed on each bind and captures that bind's item, so the callback
        // receives the record the row currently shows.
        holder.setOnClickListener(R.id.iv_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClick != null) {
                    shareClick.onShare(v, item);
                }
            }
        });

        // Coin id "10000" gets "(PRACTICE)" suffixes instead of a coin name. Other ids use the
        // "bit" preference stored under the coin id.
        String coinName = SPUtils.getInstance("bit").getString(item.getCoinId());
        if (item.getCoinId().equals("10000")) {
            holder.setText(R.id.tv_strike_tip, context.getResources().getString(R.string.guess_price) + "(PRACTICE)");
            holder.setText(R.id.tv_over_tip, context.getResources().getString(R.string.over_price) + "(PRACTICE)");
            // Here product "4" takes the royalty and num_one headings, unlike the amount block
            // above, which groups it with "2". num_one is used without any suffix.
            if (productId.equals("2") || productId.equals("3")) {
                holder.setText(R.id.tv_open_tip, context.getResources().getString(R.string.buy_put_rate) + "(PRACTICE)");
                holder.setText(R.id.tv_tip, context.getResources().getString(R.string.usd_amount)+ "(PRACTICE)");
            } else {
                holder.setText(R.id.tv_open_tip, context.getResources().getString(R.string.royalty)+ "(PRACTICE)");
                holder.setText(R.id.tv_tip, context.getResources().getString(R.string.num_one));
            }
            holder.setText(R.id.tv_income_tip, context.getResources().getString(R.string.out_of_cash)+ "(PRACTICE)");
        } else {
            holder.setText(R.id.tv_strike_tip, context.getResources().getString(R.string.guess_price) + "(" + coinName + ")");
            holder.setText(R.id.tv_over_tip, context.getResources().getString(R.string.over_price) + "(" + coinName + ")");
            if (productId.equals("2") || productId.equals("3")) {
                holder.setText(R.id.tv_open_tip, context.getResources().getString(R.string.buy_put_rate) + "(" + coinName + ")");
                holder.setText(R.id.tv_tip, context.getResources().getString(R.string.usd_amount) + "(" + coinName + ")");
            } else {
                holder.setText(R.id.tv_open_tip, context.getResources().getString(R.string.royalty) + "(" + coinName + ")");
                holder.setText(R.id.tv_tip, context.getResources().getString(R.string.num_one));
            }
            holder.setText(R.id.tv_income_tip, context.getResources().getString(R.string.out_of_cash) + "(" + coinName + ")");
        }
    }
}
