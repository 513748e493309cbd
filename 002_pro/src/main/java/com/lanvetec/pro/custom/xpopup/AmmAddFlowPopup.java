/*
 * Shows a centered popup for adding liquidity to an AMM pool, with a product amount and a coin
 * amount kept in proportion by the pool's coin-per-product rate. onCreate binds the views, then
 * attaches filters and watchers, then computes the rate, so the rate stays zero until bindData
 * runs. Editing either field rewrites the other unless that other field has focus, and each edit
 * refreshes the commit button style and the pool-share percentage. Commit hands the product amount
 * to the listener with side "1"; the popup does not dismiss itself then.
 */
package com.lanvetec.pro.custom.xpopup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.custom.BinEditView;
import com.lanvetec.pro.custom.BinSizeTextView;
import com.lanvetec.pro.custom.PointLengthFilter;
import com.lanvetec.pro.custom.db.utils.HawkUtils;
import com.lanvetec.pro.fragment.amm.bean.AmmLiquidityPoolBean;
import com.lxj.xpopup.core.CenterPopupView;

import java.math.BigDecimal;

/**
 * Description:amm添加流动性弹窗
 */
public class AmmAddFlowPopup extends CenterPopupView implements View.OnClickListener {

    TextView marketText, commitText, cancelText;
    BinEditView productInput, coinInput;
    BinSizeTextView marketNumberText, ratioText;
    TextView productSymbolText, coinSymbolText;
    AmmLiquidityPoolBean.PoolsBean poolBean;
    Context context;
    private OnAmmAddFlowListener listener;
    /**
     * Coin-per-product rate taken from the pool totals in bindData; the product watcher multiplies
     * by it and the coin watcher divides by it.
     */
    BigDecimal exchangeRate = BigDecimal.ZERO;
    /**
     * Focus flags record which field the user is typing in, and the other field's watcher checks
     * them so that a programmatic setText does not bounce the value back.
     */
    boolean productFocused = false;
    boolean coinFocused = false;
    private PointLengthFilter productFilter, coinFilter;

    public AmmAddFlowPopup(@NonNull Context context, AmmLiquidityPoolBean.PoolsBean poolBean, OnAmmAddFlowListener listener) {
        super(context);
        this.context = context;
        this.poolBean = poolBean;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_amm_add_flow;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViews();
        bindListeners();
        bindData();
    }

    private void findViews() {
        marketText = findViewById(R.id.tv_market);
        productSymbolText = findViewById(R.id.tv_productSymbol);
        productInput = findViewById(R.id.ed_productSymbol);
        coinSymbolText = findViewById(R.id.tv_coinSymbol);
        coinInput = findViewById(R.id.ed_coinSymbol);
        marketNumberText = findViewById(R.id.tv_marketNumber);
        ratioText = findViewById(R.id.tv_number_ratio);
        cancelText = findViewById(R.id.tv_cancel);
        commitText = findViewById(R.id.tv_commit);
        // The filters cap the decimal digits of each field at the precision HawkUtils returns for
        // the pool's product and coin symbols, so poolBean must already be set, as the constructor
        // does.
        productFilter = new PointLengthFilter(HawkUtils.getProductPrecision(-1, poolBean.getProductSymbol()));
        coinFilter = new PointLengthFilter(HawkUtils.getCoinPrecision(-1, poolBean.getCoinSymbol()));
    }

    private void bindListeners() {
        productInput.setFilters(new InputFilter[]{productFilter});
        coinInput.setFilters(new InputFilter[]{coinFilter});
        productInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                productFocused = hasFocus;
            }
        });
        coinInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                coinFocused = hasFocus;
            }
        });
        productInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The style and share update runs on every change, including text written by the
                // coin watcher.
                updateCommitState();
                // While the coin field has focus, this change was written by the coin watcher, so
                // the coin text is left alone.
                if (coinFocused) {

                } else {
                    if (!TextUtils.isEmpty(productInput.getText().toString())) {
                        try {
                            // Example: rate 5 and product 2 give 10, which is cut down to the coin
                            // precision, so with precision 4 the coin field shows 10.0000.
                            // Unparseable text such as a lone dot clears the coin field.
                            BigDecimal finalResult = new BigDecimal(productInput.getText().toString()).multiply(exchangeRate);
                            finalResult = finalResult.setScale(HawkUtils.getCoinPrecision(-1, poolBean.getCoinSymbol()), BigDecimal.ROUND_DOWN);
                            coinInput.setText(finalResult.toString());
                        } catch (NumberFormatException e) {
                            coinInput.setText("");
                        }
                    } else {
                        coinInput.setText("");
                    }
                }
            }
        });
        coinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitState();
                if (productFocused) {

                } else {
                    // Text that does not parse is treated as zero, which falls into the clearing
                    // branch below.
                    BigDecimal coinAmount;
                    try {
                        coinAmount = new BigDecimal(coinInput.getText().toString());
                    } catch (NumberFormatException e) {
                        coinAmount = BigDecimal.ZERO;
                    }
                    if (!TextUtils.isEmpty(coinInput.getText().toString()) && coinAmount.compareTo(BigDecimal.ZERO) == 1) {
                        // This is the reverse of the product watcher: coin 10 divided by rate 5
                        // gives product 2, rounded down to the product precision.
                        BigDecimal finalResult = coinAmount.divide(exchangeRate, HawkUtils.getProductPrecision(-1, poolBean.getProductSymbol()), BigDecimal.ROUND_DOWN);
                        productInput.setText(finalResult.toString());
                    } else {
                        productInput.setText("");
                    }
                }
            }
        });
        cancelText.setOnClickListener(this);
        commitText.setOnClickListener(this);
    }

    private void bindData() {
        marketText.setText(poolBean.getMarket());
        productSymbolText.setText(poolBean.getProductSymbol());
        coinSymbolText.setText(poolBean.getCoinSymbol());
        // The rate is coin total over product total at 18 places, rounded down, so pool totals of
        // 5000 coin and 1000 product give 5, shown as 5.0000 with the coin symbol.
        exchangeRate = new BigDecimal(poolBean.getCoinAmount())
                .divide(new BigDecimal(poolBean.getProductAmount()), 18, BigDecimal.ROUND_DOWN);
        marketNumberText.setText(exchangeRate.setScale(4, BigDecimal.ROUND_DOWN).toString() + " " + poolBean.getCoinSymbol());
        ratioText.setText("0.00 %");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_commit:
                // Commit is ignored until both fields hold positive numbers, and only the product
                // amount is sent, with side "1" and the pool id.
                if (validateInput()) {
                    listener.submit(productInput.getText().toString(), "1", poolBean.getPoolId());
                }
                break;
        }
    }

    /**
     * 校验两个输入框的金额
     *
     * @return 是否成功
     */
    private boolean validateInput() {
        // Both fields must be non-blank, parse as BigDecimal and be strictly positive; compareTo
        // != 1 rejects zero and negative values.
        if (TextUtils.isEmpty(productInput.getText().toString().trim())) {
            return false;
        }
        if (TextUtils.isEmpty(coinInput.getText().toString().trim())) {
            return false;
        }
        BigDecimal productAmount, coinAmount;
        try {
            productAmount = new BigDecimal(productInput.getText().toString());
            coinAmount = new BigDecimal(coinInput.getText().toString());
        } catch (NumberFormatException e) {
            return false;
        }
        if (productAmount.compareTo(BigDecimal.ZERO) != 1) {
            return false;
        }
        if (coinAmount.compareTo(BigDecimal.ZERO) != 1) {
            return false;
        }
        return true;
    }

    /**
     * 输入框状态
     */
    public void updateCommitState() {
        if (validateInput()) {
            commitText.setBackground(ContextCompat.getDrawable(context, R.drawable.amm_commit_yes_btu_bg));
            commitText.setTextColor(ContextCompat.getColor(context, R.color.white));
            // Share of the pool after the deposit is sqrt(p*c) / sqrt((P+p)*(C+c)) * 100. With a
            // pool of 1000 product and 5000 coin and inputs of 10 and 50, sqrt(500)=22.36 over
            // sqrt(5100500)=2258.43 gives 0.0099, shown as 0.99 %. The square roots go through
            // double, so their precision is that of a double.
            BigDecimal devideResult = new BigDecimal(productInput.getText().toString()).multiply(new BigDecimal(coinInput.getText().toString()));
            BigDecimal devideResult2 = new BigDecimal(Math.sqrt(Double.parseDouble(devideResult.toString())));
            BigDecimal sourceResult = new BigDecimal(poolBean.getProductAmount()).add(new BigDecimal(productInput.getText().toString()))
                    .multiply(new BigDecimal(poolBean.getCoinAmount()).add(new BigDecimal(coinInput.getText().toString())));
            BigDecimal totalResult = devideResult2.divide(new BigDecimal(Math.sqrt(Double.parseDouble(sourceResult.toString()))), 8, BigDecimal.ROUND_DOWN);
            totalResult = totalResult.multiply(new BigDecimal(100));
            ratioText.setText(totalResult.setScale(2, BigDecimal.ROUND_DOWN).toString() + " %");
        } else {
            commitText.setBackground(ContextCompat.getDrawable(context, R.drawable.amm_commit_no_btu_bg));
            commitText.setTextColor(ContextCompat.getColor(context, R.color.c_C0C0C0));
        }
    }

    /**
     * Receives the amount, a side code and the pool id on commit; this popup sends side "1".
     */
    public interface OnAmmAddFlowListener {
        void submit(String amount, String side, String poolId);
    }
}
