/*
 * Shows a position's current margin and rate, takes an extra margin amount, previews the rate that
 * amount would give, and sends it through LanveTecAmmUtils.adjustMargin. The constructor stores
 * the current rate text, an extra fee and coinSymbol, which refreshMarginRate parses as a number.
 * bindViews, called from onCreate, fills the labels from the bean. Each edit runs
 * updateConfirmButton, which calls refreshMarginRate to rewrite the preview and pick the button
 * style. Confirm requires a positive amount before submitting; success dismisses the popup with a
 * toast, and any other reply code opens an error page with ammPosiAddMarginUrl.
 */
package com.lanvetec.pro.custom.xpopup;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.custom.BinEditView;
import com.lanvetec.pro.custom.BinTextView;
import com.lanvetec.pro.custom.SpanUtils;
import com.lanvetec.pro.fragment.amm.bean.AmmCurrentListBean;
import com.lanvetec.pro.provider.LanveTecAmmUtils;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.utils.ToastUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lxj.xpopup.core.CenterPopupView;

import java.math.BigDecimal;

import okhttp3.Call;

/**
 * Center popup for entering an extra margin amount. It previews the resulting rate and submits the
 * amount through LanveTecAmmUtils.adjustMargin.
 */
public class AmmTradeZJBZJPopup extends CenterPopupView implements View.OnClickListener, TextWatcher {


    Activity activity;

    /**
     * Shown unchanged in currentMarginRateText; this class never recomputes it.
     */
    String marginRateText;

    /**
     * Added into the sum in refreshMarginRate next to the entered amount, so it must be non-null.
     */
    BigDecimal extraFee;

    TextView coinText,cancelButton,confirmButton;

    BinEditView addMarginEdit;

    BinTextView currentMarginText,currentMarginRateText,expectedMarginRateText;

    /**
     * Parsed as a decimal in refreshMarginRate, where this value times openPrice forms the
     * divisor; a zero or unparseable value makes that step throw.
     */
    String coinSymbol;

    AmmCurrentListBean bean;

    private KProgressHUD progressHud;


    public AmmTradeZJBZJPopup(@NonNull Activity activity, AmmCurrentListBean bean, String marginRateText, BigDecimal extraFee, String coinSymbol) {
        super(activity);
        this.activity = activity;
        this.marginRateText = marginRateText;
        this.extraFee = extraFee;
        this.coinSymbol = coinSymbol;
        this.bean = bean;
        progressHud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        bindViews();
    }

    private void bindViews(){

        currentMarginText = (BinTextView) findViewById(R.id.tv_current_margin);
        currentMarginRateText = (BinTextView) findViewById(R.id.tv_current_margin_rate);
        expectedMarginRateText = (BinTextView) findViewById(R.id.tv_yg_margin_rate);

        coinText = (TextView)findViewById(R.id.tv_coin);
        addMarginEdit = (BinEditView)findViewById(R.id.ed_add_margin);

        cancelButton = (TextView)findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);

        confirmButton = (TextView)findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);

        addMarginEdit.addTextChangedListener(this);

        // The symbol must split on "/" into at least two parts. A leverage of 1 uses the part
        // after the slash as the unit, and any other value uses the part before it, for both the
        // margin label and coinText.
        String[] array = bean.getSymbol().split("/");
        String textCoin = array[0];
        String market = array[1];




        // The remark is shown as the current margin, followed by a space and the unit.
        currentMarginText.setText(this.buildMarginSpan(bean.getRemark(),bean.getLeverage().intValue() == 1 ? market : textCoin));
        currentMarginRateText.setText(marginRateText);
        coinText.setText(bean.getLeverage().intValue() == 1 ? market : textCoin);



    }

    @Override
    protected int getImplLayoutId(){
        return R.layout.xpopup_amm_trade_zjbzj;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_confirm:

                if(TextUtils.isEmpty(addMarginEdit.getText().toString())){
                    ToastUtils.showToastText(activity,activity.getString(R.string.amm_current_margin_amount_hint));
                    return;
                }

                BigDecimal newMargin;
                try {
                    // An unparseable amount falls back to zero, so it gets the same error toast as
                    // zero or a negative amount.
                    newMargin = new BigDecimal(addMarginEdit.getText().toString());
                } catch (NumberFormatException e) {
                    newMargin = BigDecimal.ZERO;
                }

                // compareTo returns 1 only for a value above zero.
                if(newMargin.compareTo(BigDecimal.ZERO) != 1){
                    ToastUtils.showToastText(activity,activity.getString(R.string.amm_current_margin_error));
                    return;
                }

                submitMargin();




                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }

    }

    /**
     * progressHud.show() runs before the call, and dismiss() runs on both the response and the error path.
     * Code "0" means success; other codes go to handleErrorCodeWithRefresh with
     * ammPosiAddMarginUrl.
     */
    public void submitMargin() {

        progressHud.show();
        LanveTecAmmUtils.adjustMargin(
                bean.getCoinName(),
                addMarginEdit.getText().toString(),
                new LanveTecStringCallBack(activity, false) {
                    @Override
                    public void onResponse(String response, int index) {
                        progressHud.dismiss();
                        ResultObj result = JsonProvider.parseResult(response);
                        if ("0".equals(result.getCode())) {

                            // Success only closes the popup and shows a toast; no EventBus event
                            // is posted.
                            AmmTradeZJBZJPopup.this.dismiss();

                            ToastUtils.showToastText(activity,activity.getString(R.string.amm_add_margin_success));

                        } else {

                            // Non-"0" codes pass the code, message and ammPosiAddMarginUrl to
                            // openPageWithSubtitle; the popup stays open with the entered amount.
                            AppConstant.openPageWithSubtitle(activity, result.getCode(), result.getMsg(), AppConstantUrl.ammPosiAddMarginUrl, R.string.error);

                        }
                    }

                    @Override
                    public void handleError(Call call, Exception e, int index) {

                        progressHud.dismiss();

                        // A network failure only shows a toast, and the popup remains open for a
                        // retry.
                        ToastUtils.showToastText(activity, AmmTradeZJBZJPopup.this.getResources().getString(R.string.connect_error));
                    }
                }
        );

    }

    /**
     * Recomputes the expected margin rate from the entered amount; returns whether the amount is positive.
     */
    private boolean refreshMarginRate(){



        // Each of the three early exits resets the preview to "0.00%" and returns false, so blank,
        // unparseable or non-positive input gives the disabled look.
        if(TextUtils.isEmpty(addMarginEdit.getText().toString().trim())){
            expectedMarginRateText.setText("0.00%");
            return false;
        }

        BigDecimal inputPrice;
        try {
            inputPrice = new BigDecimal(addMarginEdit.getText().toString());
        } catch (NumberFormatException e) {
            expectedMarginRateText.setText("0.00%");
            return false;
        }
        if(inputPrice.compareTo(BigDecimal.ZERO) != 1){
            expectedMarginRateText.setText("0.00%");
            return false;
        }

        BigDecimal side  =  new BigDecimal(bean.getSide());
        BigDecimal openPrice = new BigDecimal(bean.getOpenPrice());
        BigDecimal newMargin = new BigDecimal(addMarginEdit.getText().toString());
        // Sums userId and closeTime parsed from the bean, the new amount and extraFee; each of
        // those bean strings must parse as a decimal.
        BigDecimal maintSum = new BigDecimal(bean.getUserId()).add(new BigDecimal(bean.getCloseTime())).add(newMargin).add(extraFee);

        // Divides at 18 places, rounding down; coinSymbol times openPrice must be non-zero or
        // divide throws ArithmeticException. Example: userId "50", closeTime "10", amount 40 and
        // extraFee 0 give 100; coinSymbol "2" and openPrice "500" give 1000; 100/1000 = 0.1, shown
        // as "10.00%".
        BigDecimal marginRate = maintSum.divide((new BigDecimal(coinSymbol).multiply(openPrice)),18,BigDecimal.ROUND_DOWN);

        // Scaled to a percent and truncated to two places, so a rate of 0.12349 shows "12.34%".
        expectedMarginRateText.setText(marginRate.multiply(new BigDecimal(100)).setScale(
                2,
                BigDecimal.ROUND_DOWN).toString() + "%");


        return true;

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit rewrites the preview as well as the button style, because updateConfirmButton
        // calls refreshMarginRate.
        updateConfirmButton();
    }



    /**
     * The style follows refreshMarginRate's result only; the button stays clickable, and onClick
     * runs its own amount checks.
     */
    public void updateConfirmButton(){
        if(refreshMarginRate()){
            confirmButton.setBackground(ContextCompat.getDrawable(activity,R.drawable.amm_commit_yes_btu_bg));
            confirmButton.setTextColor(ContextCompat.getColor(activity,R.color.white));

        }else{
            confirmButton.setBackground(ContextCompat.getDrawable(activity,R.drawable.amm_commit_no_btu_bg));
            confirmButton.setTextColor(ContextCompat.getColor(activity,R.color.c_C0C0C0));


        }
    }



    /**
     * Calls submitMargin directly, skipping the amount checks in onClick.
     */
    public void confirmSubmit(){

        submitMargin();

    }

    /**
     * Joins text, a space and tag through SpanUtils with no styling applied, e.g. "12.5" and "XYZ"
     * give "12.5 XYZ".
     */
    public CharSequence buildMarginSpan(String text,String tag){

        CharSequence span = new SpanUtils()

                .append(text)
                .append(" " + tag)
                .create();
        return span;

    }


}
