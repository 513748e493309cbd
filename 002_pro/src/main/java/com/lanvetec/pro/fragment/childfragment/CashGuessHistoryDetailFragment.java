/*
 * Shows the details of one settled order on the cash_guess_history_detail layout. All the work
 * happens in initBeforeView, which reads an "order" extra from the hosting activity's intent and
 * casts it to CashHistoryBeans. It colours four header views by contract type and fills every
 * TextView from the order's string fields, showing "--" where the repo or delivery price compares
 * equal to zero. The view fields are assigned by CashGuessHistoryDetailFragment_ViewBinding, and
 * initBeforeView dereferences them, so binding must already have happened. The iv_delete button
 * closes the host activity, and initView, initData and loadData do nothing.
 */
package com.lanvetec.pro.fragment.childfragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.CashHistoryBeans;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.FunctionUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.TimeUtils;

public class CashGuessHistoryDetailFragment extends LazyLoadFragment {
    @BindView(R.id.tv_stats)
    TextView tv_stats;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_strike_tip)
    TextView tv_strike_tip;
    @BindView(R.id.tv_cash_price)
    TextView tv_cash_price;
    @BindView(R.id.tv_over_tip)
    TextView tv_over_tip;
    @BindView(R.id.tv_end_price)
    TextView tv_end_price;
    @BindView(R.id.tv_line_price)
    TextView tv_line_price;
    @BindView(R.id.tv_line_tip)
    TextView tv_line_tip;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.tv_cash_tip)
    TextView tv_cash_tip;
    @BindView(R.id.tv_cash)
    TextView tv_cash;
    @BindView(R.id.tv_income_tip)
    TextView tv_income_tip;
    @BindView(R.id.tv_income)
    TextView tv_income;
    @BindView(R.id.tv_cash_name)
    TextView tv_cash_name;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_num_tip)
    TextView tv_num_tip;
    @BindView(R.id.tv_contract_name)
    TextView tv_contract_name;
    @BindView(R.id.tv_line_strike_price)
    TextView tv_line_strike_price;

    /**
     * Set only when the intent carries an "order" extra and left null otherwise; no other method
     * in this class reads it.
     */
    private CashHistoryBeans order;

    @Override
    public int getLayoutId() {
        return R.layout.cash_guess_history_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initBeforeView() {
        // The data comes from the host activity's intent rather than from fragment arguments. If
        // that intent has no "order" extra, every view keeps its layout text.
        Intent intent = getActivity().getIntent();
        if(intent.hasExtra("order")){
            order = (CashHistoryBeans) intent.getSerializableExtra("order");
            String timeLabel = FunctionUtils.getTimeLabel(context, order.getDeliveryType());
            // Keeps the text before the first hyphen, so "AAA-BBB" becomes "AAA"; a symbol with no
            // hyphen is kept whole. The same split is repeated for tv_cash_name below.
            String pairName = order.getContractSymbol().split("-")[0];
            tv_contract_name.setText(pairName);
            String contractType = order.getContractType();
            String strValue = "";
            // Only the exact string "1" takes the color_00ac70 / guess_up branch, and every other
            // value takes color_eb3c3c / guess_down. strValue is used again in the tv_cash_name
            // title.
            if (contractType.equals("1")) {
                tv_stats.setTextColor(ContextCompat.getColor(context, R.color.color_00ac70));
                tv_type.setTextColor(ContextCompat.getColor(context, R.color.color_00ac70));
                tv_contract_name.setTextColor(ContextCompat.getColor(context, R.color.color_00ac70));
                tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_00ac70));
                strValue = context.getResources().getString(R.string.guess_up);
            } else {
                tv_stats.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
                tv_type.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
                tv_contract_name.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
                tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
                strValue = context.getResources().getString(R.string.guess_down);
            }
            tv_stats.setText(strValue);
            String repoPrice = order.getRepoPrice();
            String closeUnderlyingPrice = order.getCloseUnderlyingPrice();
            String productId = order.getProductId();
            String timeStr = "";
            // Product ids "2" and "4" share the _1min_guess label and "3" gets _2_5min_guess. Any
            // other id leaves timeStr empty, which blanks tv_type and adds nothing to
            // tv_cash_name.
            if (productId.equals("2") || productId.equals("4")) {
                timeStr = getResources().getString(R.string._1min_guess);
            } else if (productId.equals("3")) {
                timeStr = getResources().getString(R.string._2_5min_guess);
            }
            tv_type.setText(timeStr);
            tv_num_tip.setText(getResources().getString(R.string.expire_rate));
            // The rate is "1" divided by the order price, times 100, formatted with no decimals
            // and followed by "%". With plain arithmetic, a price of 0.8 gives 1.25, then 125,
            // shown as "125%". If the price is null or the helper throws IllegalAccessException,
            // tv_amount keeps its layout text.
            if(order.getOrderPrice()!=null){
                try {
                    double rate = BigDecimalUtil.divideDefaultStrings("1", order.getOrderPrice());
                    double percent = BigDecimalUtil.multiply2(rate, 100);
                    tv_amount.setText(BigDecimalUtil.formatScale(percent, 0)+"%");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // When the repo price equals zero, both line fields show "--" and the end time is the
            // delivery time. Otherwise the strike line shows the close underlying price and the
            // line price is repoQty × repoPrice at 2 decimals (2 × 1.5 gives 3). In that case the
            // end time is the update time.
            if (BigDecimalUtil.isEqual(repoPrice, "0")) {
                tv_line_price.setText("--");
                tv_line_strike_price.setText("--");
                tv_end_time.setText(TimeUtils.formatTimeMonthDayMillis(order.getDeliveryTime()));
            } else {
                tv_line_strike_price.setText(closeUnderlyingPrice);
                double lineValue = BigDecimalUtil.multiplyStrings(order.getRepoQty(), repoPrice);
                tv_line_price.setText(BigDecimalUtil.formatScale3(lineValue, 2));
                tv_end_time.setText(TimeUtils.formatTimeMonthDayMillis(order.getUpdateTime()));
            }
            tv_cash.setText(order.getOrderAmt());
            // A delivery price equal to zero is shown as "--" instead of a number.
            if (BigDecimalUtil.isEqual(order.getDeliveryPrice(), "0")) {
                tv_end_price.setText("--");
            }else{
                tv_end_price.setText(order.getDeliveryPrice());
            }
            tv_cash_price.setText(order.getStrikePrice());
            // The title joins the pair name, the up/down label, the product label and the
            // delivery-type label with no separators, so an empty part simply drops out.
            tv_cash_name.setText(order.getContractSymbol().split("-")[0] + strValue+timeStr+timeLabel);
            tv_name.setText(timeLabel);
            tv_time.setText(TimeUtils.formatTimeMonthDayMillis(order.getOrderTime()));
            // The short name is read from the "bit" SPUtils store, keyed by coin id, and is used
            // only in the suffixes of the non-practice branch.
            String coinShortName = SPUtils.getInstance("bit").getString(order.getCoinId());
            // Coin id 10000 is the practice account
            if (order.getCoinId().equals("10000")) {
                // Both branches set the same six views and differ only in the suffix: the literal
                // "(PRACTICE)" here, or the stored short name in parentheses below. In both,
                // income is the delivery PnL at 2 decimals.
                tv_income_tip.setText(getResources().getString(R.string.out_of_cash) + "(PRACTICE)");
                tv_income.setText(BigDecimalUtil.formatStringScale(order.getDeliveryPnl(), 2));
                tv_strike_tip.setText(getResources().getString(R.string.guess_price) + "(PRACTICE)");
                tv_over_tip.setText(getResources().getString(R.string.over_price) + "(PRACTICE)");
                tv_line_tip.setText(getResources().getString(R.string.buy_put_rate) + "(PRACTICE)");
                tv_cash_tip.setText(getResources().getString(R.string.usd_amount) + "(PRACTICE)");
            } else {
                tv_income_tip.setText(getResources().getString(R.string.out_of_cash) + "(" + coinShortName + ")");
                tv_income.setText(BigDecimalUtil.formatStringScale(order.getDeliveryPnl(), 2));
                tv_strike_tip.setText(getResources().getString(R.string.guess_price) + "(" + coinShortName + ")");
                tv_over_tip.setText(getResources().getString(R.string.over_price) + "(" + coinShortName + ")");
                tv_line_tip.setText(getResources().getString(R.string.buy_put_rate) + "(" + coinShortName + ")");
                tv_cash_tip.setText(getResources().getString(R.string.usd_amount) + "(" + coinShortName + ")");
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }

    /**
     * Reached through the binding's debounced listener on iv_delete. It finishes the host
     * activity, which closes the detail screen; no other view id is handled.
     */
    @OnClick(R.id.iv_delete)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
        }
    }
}
