/*
 * Shows a centered popup for removing liquidity from an AMM pool. Its product and coin fields are
 * kept in proportion by the pool's coin-per-product rate and limited to a precision taken from the
 * user's position amounts. onCreate binds the views, attaches filters and watchers, then fills the
 * labels and computes the rate. Each watcher rewrites the other field unless that field has focus
 * or a max button is filling both, and each edit restyles the commit button. A null position falls
 * back to 0.00 throughout, and commit passes the product amount with side "2" while leaving the
 * popup open.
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
import com.lanvetec.pro.provider.utils.StringUtils;
import com.lanvetec.pro.fragment.amm.bean.AmmLiquidityPoolBean;
import com.lanvetec.pro.fragment.amm.bean.AmmLiquidityPosisBean;
import com.lxj.xpopup.core.CenterPopupView;

import java.math.BigDecimal;

/**
 * Description: Amm删除流动性弹窗
 */
public class AmmDeleteFlowPopup extends CenterPopupView implements View.OnClickListener {

    TextView marketText, commitText, cancelText;
    TextView productAmountTitle, coinAmountTitle, maxProductText, maxCoinText;
    BinEditView productInput, coinInput;
    BinSizeTextView marketNumberText, productAmountText, coinAmountText;
    TextView productSymbolText, coinSymbolText;
    AmmLiquidityPoolBean.PoolsBean poolBean;
    /**
     * The user's holdings in this pool, which may be null; every precision, label and max fill
     * then falls back to 0.00 or 0.
     */
    AmmLiquidityPosisBean.PosisBean posisBean;
    Context context;
    private OnAmmAddFlowListener listener;
    /**
     * Coin-per-product rate, zero until bindData; both watchers and the market label use it.
     */
    BigDecimal exchangeRate = BigDecimal.ZERO;
    boolean productFocused = false;
    boolean coinFocused = false;
    /**
     * True only during a max-button click, while both fields are set one after the other.
     */
    boolean fillingMax = false;
    private PointLengthFilter productFilter, coinFilter;

    public AmmDeleteFlowPopup(@NonNull Context context, AmmLiquidityPoolBean.PoolsBean poolBean, AmmLiquidityPosisBean.PosisBean posisBean, OnAmmAddFlowListener listener) {
        super(context);
        this.context = context;
        this.poolBean = poolBean;
        this.posisBean = posisBean;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_amm_delete_flow;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViews();
        bindListeners();
        bindData();
    }

    /**
     * 绑定ui
     */
    private void findViews() {
        marketText = findViewById(R.id.tv_market);
        maxProductText = findViewById(R.id.tv_max_ed1);
        maxCoinText = findViewById(R.id.tv_max_ed2);
        productAmountTitle = findViewById(R.id.tv_ksh_productAmount_title);
        coinAmountTitle = findViewById(R.id.tv_ksh_coinAmount_title);
        productSymbolText = findViewById(R.id.tv_productSymbol);
        productInput = findViewById(R.id.ed_productSymbol);
        coinSymbolText = findViewById(R.id.tv_coinSymbol);
        coinInput = findViewById(R.id.ed_coinSymbol);
        marketNumberText = findViewById(R.id.tv_marketNumber);
        productAmountText = findViewById(R.id.tv_ksh_productAmount);
        coinAmountText = findViewById(R.id.tv_ksh_coinAmount);
        cancelText = findViewById(R.id.tv_cancel);
        commitText = findViewById(R.id.tv_commit);
        // Precision comes from StringUtils.getDecimalPlaces on the matching position amount
        // string, or on "0.00" without a position, and the watchers round to the same value.
        productFilter = new PointLengthFilter(StringUtils.getDecimalPlaces(posisBean != null ? posisBean.getProductAmount() : "0.00"));
        coinFilter = new PointLengthFilter(StringUtils.getDecimalPlaces(posisBean != null ? posisBean.getCoinAmount() : "0.00"));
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
                // The button style is refreshed on every change, including text written by the
                // coin watcher or a max click.
                updateCommitState();
                // The coin field has focus, or a max button is filling both fields, so this change
                // must not be written back.
                if (coinFocused || fillingMax) {

                } else {
                    if (!TextUtils.isEmpty(productInput.getText().toString())) {
                        try {
                            // Example: rate 5 and product 2 give 10, cut to the coin precision and
                            // stripped of trailing zeros, so the field shows 10 rather than
                            // 10.0000; toPlainString keeps small results out of exponent form.
                            BigDecimal finalResult = new BigDecimal(productInput.getText().toString()).multiply(exchangeRate);
                            finalResult = finalResult.setScale(StringUtils.getDecimalPlaces(posisBean != null ? posisBean.getCoinAmount() : "0.00"), BigDecimal.ROUND_DOWN);
                            coinInput.setText(finalResult.stripTrailingZeros().toPlainString());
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
                if (productFocused || fillingMax) {

                } else {
                    BigDecimal coinAmount;
                    try {
                        coinAmount = new BigDecimal(coinInput.getText().toString());
                    } catch (NumberFormatException e) {
                        // Unparseable coin text counts as zero, which clears the product field
                        // below.
                        coinAmount = BigDecimal.ZERO;
                    }
                    if (!TextUtils.isEmpty(coinInput.getText().toString()) && coinAmount.compareTo(BigDecimal.ZERO) == 1) {
                        // Coin is divided by the rate and rounded down to the product precision,
                        // so coin 10 at rate 5 gives product 2.
                        BigDecimal finalResult = coinAmount.divide(exchangeRate, StringUtils.getDecimalPlaces(posisBean != null ? posisBean.getProductAmount() : "0.00"), BigDecimal.ROUND_DOWN);
                        productInput.setText(finalResult.stripTrailingZeros().toPlainString());
                    } else {
                        productInput.setText("");
                    }
                }
            }
        });
        cancelText.setOnClickListener(this);
        commitText.setOnClickListener(this);
        maxProductText.setOnClickListener(this);
        maxCoinText.setOnClickListener(this);
    }

    private void bindData() {
        marketText.setText(poolBean.getMarket());
        productAmountTitle.setText(context.getString(R.string.flow_delete_ksh) + poolBean.getProductSymbol());
        coinAmountTitle.setText(context.getString(R.string.flow_delete_ksh) + poolBean.getCoinSymbol());
        productSymbolText.setText(poolBean.getProductSymbol());
        coinSymbolText.setText(poolBean.getCoinSymbol());
        // As in the add popup, the rate is coin total over product total at 18 places, rounded
        // down, and shown to 4 places.
        exchangeRate = new BigDecimal(poolBean.getCoinAmount())
                .divide(new BigDecimal(poolBean.getProductAmount()), 18, BigDecimal.ROUND_DOWN);
        marketNumberText.setText(exchangeRate.setScale(4, BigDecimal.ROUND_DOWN).toString() + " " + poolBean.getCoinSymbol());
        // Without a position, the available amounts show 0.00, which matches the fallback used for
        // precision.
        if (posisBean != null) {
            productAmountText.setText(posisBean.getProductAmount());
            coinAmountText.setText(posisBean.getCoinAmount());
        } else {
            productAmountText.setText("0.00");
            coinAmountText.setText("0.00");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_commit:
                if (validateInput()) {
                    // Only the product amount is sent, with side "2"; the coin field only has to
                    // be positive to pass validateInput.
                    listener.submit(productInput.getText().toString(), "2", poolBean.getPoolId());
                }
                break;
            // Both max buttons fill both fields from the position. fillingMax keeps the watchers
            // above from writing back to each other while both fields are set.
            case R.id.tv_max_ed1:
            case R.id.tv_max_ed2:
                fillingMax = true;
                if (posisBean != null) {
                    // Each position amount is cut to its own precision and stripped of trailing
                    // zeros, so with precision 4 a product amount of 12.3400 fills in as 12.34.
                    productInput.setText(new BigDecimal(posisBean.getProductAmount()).setScale(StringUtils.getDecimalPlaces(posisBean != null ? posisBean.getProductAmount() : "0.00"), BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString());
                    coinInput.setText(new BigDecimal(posisBean.getCoinAmount()).setScale(StringUtils.getDecimalPlaces(posisBean != null ? posisBean.getCoinAmount() : "0.00"), BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString());
                } else {
                    // With no position both fields become 0, which validateInput rejects, so
                    // commit stays disabled.
                    productInput.setText("0");
                    coinInput.setText("0");
                }
                // setText runs the watchers synchronously, so clearing the flag after both calls
                // is enough, and the next user edit links the fields again.
                fillingMax = false;
                break;
        }
    }

    /**
     * 校验
     *
     * @return 两个输入框的金额是否都大于0
     */
    private boolean validateInput() {
        // Both fields must be non-blank, parse as BigDecimal and be strictly greater than zero.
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
     * Only restyles the commit button; unlike the add popup, there is no share percentage to
     * update here.
     */
    public void updateCommitState() {
        if (validateInput()) {
            commitText.setBackground(ContextCompat.getDrawable(context, R.drawable.amm_commit_yes_btu_bg));
            commitText.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            commitText.setBackground(ContextCompat.getDrawable(context, R.drawable.amm_commit_no_btu_bg));
            commitText.setTextColor(ContextCompat.getColor(context, R.color.c_C0C0C0));
        }
    }

    /**
     * Same callback shape as the add popup's listener but declared separately; this popup sends
     * side "2".
     */
    public interface OnAmmAddFlowListener {
        void submit(String amount, String side, String poolId);
    }
}
