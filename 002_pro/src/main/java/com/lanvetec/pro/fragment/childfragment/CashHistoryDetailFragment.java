/*
 * Shows the details of one settled order on the cash_history_detail layout, which has an
 * open-price row and a quantity row. initBeforeView reads the "order" extra from the hosting
 * activity's intent and colours four header views by contract type. It then fills each TextView
 * from the order's strings and shows "--" for a zero line or delivery price. The type label is
 * always guess_king, and the currency suffix is appended to the income value itself rather than to
 * a separate label. Views are assigned beforehand by CashHistoryDetailFragment_ViewBinding, and
 * iv_delete closes the host activity.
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

public class CashHistoryDetailFragment extends LazyLoadFragment {

    @BindView(R.id.tv_stats)
    TextView tv_stats;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_strike_tip)
    TextView tv_strike_tip;
    @BindView(R.id.tv_cash_price)
    TextView tv_cash_price;
    @BindView(R.id.tv_over_tip)
    TextView tv_over_tip;
    @BindView(R.id.tv_end_price)
    TextView tv_end_price;
    @BindView(R.id.tv_open_tip)
    TextView tv_open_tip;
    @BindView(R.id.tv_open_price)
    TextView tv_open_price;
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
    @BindView(R.id.tv_income)
    TextView tv_income;
    @BindView(R.id.tv_name)
    TextView tv_name;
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
     * Assigned only when the intent has an "order" extra; nothing else in the class reads it
     * afterwards.
     */
    private CashHistoryBeans order;

    @Override
    public int getLayoutId() {
        return R.layout.cash_history_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initBeforeView() {
        // Data comes from the activity's intent, not from fragment arguments, so an intent without
        // "order" leaves the layout text unchanged.
        Intent intent = getActivity().getIntent();
        if(intent.hasExtra("order")){
            order = (CashHistoryBeans) intent.getSerializableExtra("order");
            String timeLabel = FunctionUtils.getTimeLabel(context, order.getDeliveryType());
            // Text before the first hyphen, e.g. "AAA-BBB" gives "AAA"; a symbol without a hyphen
            // is used whole.
            String pairName = order.getContractSymbol().split("-")[0];
            tv_contract_name.setText(pairName);
            String contractType = order.getContractType();
            String strValue = "";
            // The exact value "1" selects color_00ac70 and guess_up, and anything else selects
            // color_eb3c3c and guess_down. The chosen label also goes into the tv_cash_name title.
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
            String orderQty = order.getOrderQty();
            String repoPrice = order.getRepoPrice();
            // The line value is repoPrice × orderQty formatted to 4 decimals, e.g. 1.5 × 2 gives 3
            // before formatting. The zero test below runs on this formatted text, not on the raw
            // product.
            String lineStr = BigDecimalUtil.formatScale3(BigDecimalUtil.multiplyStrings(repoPrice, orderQty), 4);
            String closeUnderlyingPrice = order.getCloseUnderlyingPrice();
            // The product type label is fixed here, unlike a view that picks it per product id.
            tv_type.setText(getResources().getString(R.string.guess_king));
            // The open price shows the order amount at 4 decimals, while tv_cash below shows the
            // same amount as received.
            tv_open_price.setText(BigDecimalUtil.formatStringScale(order.getOrderAmt(),4));
            tv_num_tip.setText(getResources().getString(R.string.amount));
            // The tip is relabelled to amount, and the field shows the raw order quantity.
            tv_amount.setText(order.getOrderQty());
            // A zero line value shows "--" in both line fields and takes the end time from the
            // delivery time. Otherwise the line price is lineStr, the strike line is the close
            // underlying price, and the end time is the update time.
            if(BigDecimalUtil.isEqual(lineStr,"0")){
                tv_line_price.setText("--");
                tv_line_strike_price.setText("--");
                tv_end_time.setText(TimeUtils.formatTimeMonthDayMillis(order.getDeliveryTime()));
            }else{
                tv_line_price.setText(lineStr);
                tv_line_strike_price.setText(closeUnderlyingPrice);
                tv_end_time.setText(TimeUtils.formatTimeMonthDayMillis(order.getUpdateTime()));
            }
            tv_cash.setText(order.getOrderAmt());

            // A delivery price equal to zero becomes "--" rather than a number.
            if(BigDecimalUtil.isEqual(order.getDeliveryPrice(),"0")){
                tv_end_price.setText("--");
            }else{
                tv_end_price.setText(order.getDeliveryPrice());
            }

            tv_cash_price.setText(order.getStrikePrice());
            // The title is the pair name, up/down label, guess_king label and delivery-type label
            // joined with no separators.
            tv_cash_name.setText(order.getContractSymbol().split("-")[0] + strValue + getResources().getString(R.string.guess_king) + timeLabel);
            tv_name.setText(timeLabel);
            tv_time.setText(TimeUtils.formatTimeMonthDayMillis(order.getOrderTime()));
            // Short coin name from the "bit" SPUtils store, keyed by coin id; only the
            // non-practice suffixes use it.
            String coinShortName = SPUtils.getInstance("bit").getString(order.getCoinId());
            // Coin id 10000 is the practice account
            if (order.getCoinId().equals("10000")) {
                // Income is the delivery PnL at 4 decimals with the suffix attached directly to
                // the number. The five label views get the same suffix, "(PRACTICE)" here or the
                // stored short name in parentheses below.
                tv_income.setText(BigDecimalUtil.formatStringScale(order.getDeliveryPnl(),4)+"(PRACTICE)");
                tv_strike_tip.setText(getResources().getString(R.string.guess_price)+"(PRACTICE)");
                tv_over_tip.setText(getResources().getString(R.string.over_price)+"(PRACTICE)");
                tv_open_tip.setText(getResources().getString(R.string.royalty)+"(PRACTICE)");
                tv_line_tip.setText(getResources().getString(R.string.buy_put_rate) + "(PRACTICE)");
                tv_cash_tip.setText(getResources().getString(R.string.usd_amount)+"(PRACTICE)");
            } else {
                tv_income.setText(BigDecimalUtil.formatStringScale(order.getDeliveryPnl(),4)+"("+coinShortName+")");
                tv_strike_tip.setText(getResources().getString(R.string.guess_price) + "("+coinShortName+")");
                tv_over_tip.setText(getResources().getString(R.string.over_price) + "("+coinShortName+")");
                tv_open_tip.setText(getResources().getString(R.string.royalty) + "("+coinShortName+")");
                tv_line_tip.setText(getResources().getString(R.string.buy_put_rate) + "("+coinShortName+")");
                tv_cash_tip.setText(getResources().getString(R.string.usd_amount) + "("+coinShortName+")");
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
     * Called through the binder's debounced listener on iv_delete, and finishes the host activity;
     * no other id is handled.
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
