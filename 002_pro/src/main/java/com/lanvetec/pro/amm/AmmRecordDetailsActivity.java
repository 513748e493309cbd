/*
 * Shows the details of a single AMM trade record that arrives as the serializable intent extra
 * "tradeRecordBean". bindRecord runs from initData and maps the record's numeric codes to labels
 * and colours. It splits the symbol into two coins so each amount can carry a coin suffix.
 * formatAmount builds each suffixed amount as styled text.
 */
package com.lanvetec.pro.amm;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.BaseActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.custom.BinSizeTextView;
import com.lanvetec.pro.custom.BinTextView;
import com.lanvetec.pro.custom.SpanUtils;
import com.lanvetec.pro.fragment.amm.bean.AmmTradeRecordBean;
import com.lanvetec.pro.provider.utils.TimeUtils;

/**
 * amm交易信息详情页面
 */
public class AmmRecordDetailsActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_symbol)
    TextView tv_symbol;
    @BindView(R.id.tv_side)
    TextView tv_side;
    @BindView(R.id.tv_leverage)
    TextView tv_leverage;
    @BindView(R.id.tv_orderTime)
    BinTextView tv_orderTime;
    @BindView(R.id.tv_updateTime)
    BinTextView tv_updateTime;
    @BindView(R.id.tv_openPrice)
    BinSizeTextView tv_openPrice;
    @BindView(R.id.tv_openAmt)
    BinSizeTextView tv_openAmt;
    @BindView(R.id.tv_fee)
    BinSizeTextView tv_fee;
    @BindView(R.id.tv_shouyi)
    BinSizeTextView tv_shouyi;
    @BindView(R.id.tv_order_type)
    TextView tv_order_type;
    @BindView(R.id.ll_shouyi)
    LinearLayout ll_shouyi;

    /**
     * Filled from the intent in bindRecord; the record must be present and of this type.
     */
    AmmTradeRecordBean tradeRecord;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_amm_trade_record_details);
    }

    private void bindRecord() {
        tradeRecord = (AmmTradeRecordBean) getIntent().getSerializableExtra("tradeRecordBean");
        tv_symbol.setText(tradeRecord.getSymbol());
        // Position effect 1 uses the open labels and 2 the close labels; any other code leaves the
        // layout's default text.
        switch (tradeRecord.getPositionEffect()) {
            case 1: //开仓
                tv_side.setText(getString(tradeRecord.getSide() == 1 ? R.string.open_more_buy : R.string.open_kong_sell));
                break;
            case 2: //平仓
                tv_side.setText(getString(tradeRecord.getSide() == 1 ? R.string.close_more_buy : R.string.close_kong_sell));
                break;
        }
        // Side 1 shows both the side and the leverage in the first colour; any other side uses the
        // second colour.
        tv_side.setTextColor(tradeRecord.getSide() == 1 ? ContextCompat.getColor(this, R.color.c_34D89C) : ContextCompat.getColor(this, R.color.c_E75455));
        tv_leverage.setText(tradeRecord.getLeverage() + "X");
        tv_leverage.setTextColor(tradeRecord.getSide() == 1 ? ContextCompat.getColor(this, R.color.c_34D89C) : ContextCompat.getColor(this, R.color.c_E75455));

        // The symbol must contain "/". For "ABC/XYZ" the buy coin is ABC and the sell coin is XYZ.
        String[] split = tradeRecord.getSymbol().split("/");
        String buy = split[0];
        String sell = split[1];
        tv_orderTime.setText(TimeUtils.formatDateTimeMillis(tradeRecord.getOrderTime()));
        tv_updateTime.setText(TimeUtils.formatDateTimeMillis(tradeRecord.getUpdateTime()));
        // The price is always suffixed with the second coin. Quantity, fee and profit use the
        // first coin for side 1 and the second coin otherwise.
        tv_openPrice.setText(formatAmount(tradeRecord.getMatchPrice(), sell));
        tv_openAmt.setText(formatAmount(tradeRecord.getMatchQty(), (tradeRecord.getSide() == 1 ? buy : sell)));
        tv_fee.setText(formatAmount(tradeRecord.getFee(), (tradeRecord.getSide() == 1 ? buy : sell)));

        // The row's visibility is decided by getCloseProfitLoss, but the text shown comes from
        // getCloseProfitLossStr.
        if (TextUtils.isEmpty(tradeRecord.getCloseProfitLoss())) {
            ll_shouyi.setVisibility(View.GONE);
        } else {
            tv_shouyi.setText(formatAmount(tradeRecord.getCloseProfitLossStr(), (tradeRecord.getSide() == 1 ? buy : sell)));
            ll_shouyi.setVisibility(View.VISIBLE);
        }
        // Order type 1 and 2 each get a label; other values keep the layout text.
        switch (tradeRecord.getOrderType()) {
            case 1: //市价
                tv_order_type.setText(getString(R.string.amm_new_price_commit));
                break;
            case 2: //限价
                tv_order_type.setText(getString(R.string.amm_trade_tab_entrust));
                break;
        }


    }

    /**
     * 数量后追加币种名称
     */
    public CharSequence formatAmount(String amount, String coin) {
        // For ("12.5", "XYZ") the result reads "12.5 XYZ", with a foreground colour set through
        // SpanUtils.
        SpanUtils spanUtils = new SpanUtils();
        return spanUtils.append(amount).append(" " + coin).setForegroundColor(Color.parseColor("#4E5467")).create();
    }


    @Override
    protected void initData() {
        bindRecord();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }


}
