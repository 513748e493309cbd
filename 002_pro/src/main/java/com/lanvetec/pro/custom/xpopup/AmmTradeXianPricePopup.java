/*
 * Shows a position's symbol, side and a figure taken from its fields, lets the user type a price,
 * and on confirm sends the coin name and that price through LanveTecAmmUtils.closePosition.
 * onCreate runs initViews, which binds the views, fills them from the bean in fillOrderInfo and
 * then wires the percentage tags. fillOrderInfo must come first because the tag handler scales the
 * priceDiff it sets. Every price edit restyles the confirm button through isPriceValid. A "0"
 * reply code dismisses the popup, posts Event(84) and shows a success toast; any other code opens
 * an error page with ammOrderCloseUrl.
 */
package com.lanvetec.pro.custom.xpopup;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.custom.BinEditView;
import com.lanvetec.pro.custom.BinTextView;
import com.lanvetec.pro.custom.db.utils.HawkUtils;
import com.lanvetec.pro.provider.utils.StringUtils;
import com.lanvetec.pro.custom.flowlayout.FlowLayout;
import com.lanvetec.pro.custom.flowlayout.TagAdapter;
import com.lanvetec.pro.custom.flowlayout.TagFlowLayout;
import com.lanvetec.pro.fragment.amm.bean.AmmCurrentListBean;
import com.lanvetec.pro.provider.LanveTecAmmUtils;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.ToastUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lxj.xpopup.core.CenterPopupView;

import java.math.BigDecimal;

import okhttp3.Call;

/**
 * Center popup that takes a price, shows a value derived from the bean's open price and price, and
 * sends the price through LanveTecAmmUtils.submitPositionOrder.
 */
public class AmmTradeXianPricePopup extends CenterPopupView implements View.OnClickListener, TextWatcher {

    /**
     * Used for strings, colours, drawables, toasts and the progress HUD, so it must stay non-null
     * for the popup's life.
     */
    Activity activity;
    TextView cancelButton, confirmButton;
    private TagAdapter tagAdapter;

    BinEditView priceEdit;
    TagFlowLayout tagLayout;

    /**
     * Set once in fillOrderInfo as openPrice minus price and never changed; every tag tap scales
     * this value, not the shown text, so taps do not compound: 50% then 10% shows 10% of the
     * original.
     */
    BigDecimal priceDiff;

    BinTextView numberText;

    private AmmCurrentListBean bean;
    /**
     * The label order fixes the switch in setupTagFlow: positions 0, 1 and 2 scale by 0.1, 0.2 and
     * 0.5, and position 3 shows the unscaled difference.
     */
    private String[] percentOptions = {"10%", "20%", "50%", "100%"};

    private KProgressHUD progressHud;


    TextView titleText,posiSideText,leverageText,coinText,marketText;

    String sourceValue;

    public AmmTradeXianPricePopup(@NonNull Activity activity, AmmCurrentListBean bean,String sourceValue) {
        super(activity);
        this.activity = activity;
        this.bean = bean;
        this.sourceValue = sourceValue;
        // Cancellable, so the user can hide the spinner before the request ends; both callbacks
        // still call dismiss on it.
        progressHud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
    }


    /**
     * Returns true only for non-blank text that parses as a number above zero; it sets the
     * button's look and is not consulted by onClick.
     */
    private boolean isPriceValid(){
        if(TextUtils.isEmpty(priceEdit.getText().toString().trim())){
            return false;
        }

        BigDecimal inputPrice;
        try {
            // Parses the untrimmed text, so "5 " passes the blank check above but throws here and
            // returns false.
            inputPrice = new BigDecimal(priceEdit.getText().toString());
        } catch (NumberFormatException e) {
            return false;
        }
        // compareTo returns 1 only when inputPrice is larger, so zero and negative prices are
        // rejected.
        if(inputPrice.compareTo(BigDecimal.ZERO) != 1){
            return false;
        }


        return true;
    }



    private void fillOrderInfo(){
        titleText.setText(activity.getString(R.string.buy_put) + " " + bean.getSymbol());
        // A leverage of 1 picks the sell_more string and the c_34D89C colour; any other value
        // picks sell_empty and c_E75455. The same test colours leverageText below.
        posiSideText.setText(bean.getLeverage().intValue() == 1 ?  activity.getString(R.string.sell_more) : activity.getString(R.string.sell_empty) );
        posiSideText.setTextColor(bean.getLeverage().intValue() == 1 ? ContextCompat.getColor(activity,R.color.c_34D89C) : ContextCompat.getColor(activity,R.color.c_E75455));

        // The multiplier label is built from createTime, not from leverage.
        leverageText.setText(bean.getCreateTime() + "X");
        leverageText.setTextColor(bean.getLeverage().intValue() == 1 ? ContextCompat.getColor(activity,R.color.c_34D89C) : ContextCompat.getColor(activity,R.color.c_E75455));



        // The symbol must contain "/" with text after it or array[1] throws; for "ABC/XYZ" the
        // coin label gets "ABC" and the market label "XYZ".
        String[] array = bean.getSymbol().split("/");
        String textCoin = array[0];
        String market = array[1];

        marketText.setText(market);
        coinText.setText(textCoin);

        // Both strings must parse as decimals. Example: openPrice "105.50" minus price "100.25"
        // gives 5.25, shown as "5.25"; a zero result shows "0".
        priceDiff = new BigDecimal(bean.getOpenPrice()).subtract(new  BigDecimal(bean.getPrice()));
        numberText.setText(priceDiff.stripTrailingZeros().toPlainString());


    }


    private void setupTagFlow() {


        tagAdapter = new TagAdapter<String>(percentOptions) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {


                // Each tag is a fresh TextView inflated with attachToRoot false, so the adapter
                // returns it unattached.
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.region_flowlayout_tv_layout,
                        tagLayout, false);
                tv.setText(s);
                return tv;

            }
        };


        tagLayout.setAdapter(tagAdapter);
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {


                // Cases 0 to 2 scale priceDiff and cut the result to the decimal count
                // StringUtils.getDecimalPlaces gives for priceDiff, rounding toward zero: at two
                // places, 10% of 5.25 is 0.525… and shows "0.52". Case 3 shows the full
                // difference.
                switch (position){

                    case 0:
                        numberText.setText(priceDiff.multiply(new  BigDecimal(0.1)).setScale(
                                StringUtils.getDecimalPlaces(priceDiff.toString()),
                                BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString());

                        break;
                    case 1:
                        numberText.setText(priceDiff.multiply(new  BigDecimal(0.2)).setScale(
                                StringUtils.getDecimalPlaces(priceDiff.toString()),
                                BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString());

                        break;
                    case 2:
                        numberText.setText(priceDiff.multiply(new  BigDecimal(0.5)).setScale(
                                StringUtils.getDecimalPlaces(priceDiff.toString()),
                                BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString());

                        break;
                    case 3:

                        numberText.setText(priceDiff.stripTrailingZeros().toPlainString());
                        break;

                }


                // Only numberText changes; no selected tag is remembered, and numberText is not
                // part of the request.
                return false;
            }
        });


    }


    private void initViews(){


        tagLayout = (TagFlowLayout) findViewById(R.id.tab_region);

        titleText = (TextView)findViewById(R.id.tv_title);
        posiSideText = (TextView)findViewById(R.id.tv_posiSide);
        leverageText = (TextView)findViewById(R.id.tv_leverage);
        coinText = (TextView)findViewById(R.id.tv_coin);
        marketText = (TextView)findViewById(R.id.tv_market);

        cancelButton = (TextView)findViewById(R.id.tv_cancel);
        confirmButton = (TextView)findViewById(R.id.tv_confirm);
        priceEdit = (BinEditView)findViewById(R.id.ed_price);
        numberText = (BinTextView)findViewById(R.id.ed_number);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Only priceEdit is watched, so the button keeps its layout style until the user first
        // edits the price.
        priceEdit.addTextChangedListener(this);

        fillOrderInfo();


        setupTagFlow();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Runs on every edit, deletions included, so clearing the field brings back the disabled
        // look.
        updateConfirmButton();


    }



    @Override
    protected int getImplLayoutId(){ return R.layout.xpopup_amm_trade_xian_price; }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_confirm:

                // Only an empty field is stopped here; the positive-number test in isPriceValid
                // sets the button's look and does not gate this path.
                if (TextUtils.isEmpty(priceEdit.getText().toString())) {
                    ToastUtils.showToastText(activity, activity.getString(R.string.amm_zyzs_pc_price_hint));
                    return;
                }



                if (TextUtils.isEmpty(numberText.getText().toString())) {
                    ToastUtils.showToastText(activity, activity.getString(R.string.amm_zyzs_pc_number_hint));
                    return;
                }

                submitOrder();

                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }

    }

    /**
     * Sends the coin name and the raw price text; numberText is not sent. progressHud.show() runs
     * first, and dismiss() runs on both the response path and the error path, so every request ends with
     * a().
     */
    public void submitOrder() {

        progressHud.show();
        LanveTecAmmUtils.closePosition(
                bean.getCoinName(),
                priceEdit.getText().toString(),
                null,
                new LanveTecStringCallBack(activity, false) {
                    @Override
                    public void onResponse(String response, int index) {
                        progressHud.dismiss();
                        ResultObj result = JsonProvider.parseResult(response);
                        // The code is compared as the string "0"; any other value takes the
                        // error-page branch.
                        if ("0".equals(result.getCode())) {

                            AmmTradeXianPricePopup.this.dismiss();

                            EventBusUtil.post(new Event(84));
                            ToastUtils.showToastText(activity,activity.getString(R.string.amm_close_success));

                        } else {

                            // Code, message and ammOrderCloseUrl go to openPageWithSubtitle with
                            // R.string.error; the popup stays open with the entered price.
                            AppConstant.openPageWithSubtitle(activity, result.getCode(), result.getMsg(), AppConstantUrl.ammOrderCloseUrl, R.string.error);

                        }
                    }

                    @Override
                    public void handleError(Call call, Exception e, int index) {

                        progressHud.dismiss();

                        ToastUtils.showToastText(activity, AmmTradeXianPricePopup.this.getResources().getString(R.string.connect_error));
                    }
                }
        );

    }


    /**
     * The two looks differ only in background drawable and text colour; the button stays clickable
     * either way.
     */
    public void updateConfirmButton(){
        if(isPriceValid()){
            confirmButton.setBackground(ContextCompat.getDrawable(activity,R.drawable.amm_commit_yes_btu_bg));
            confirmButton.setTextColor(ContextCompat.getColor(activity,R.color.white));

        }else{
            confirmButton.setBackground(ContextCompat.getDrawable(activity,R.drawable.amm_commit_no_btu_bg));
            confirmButton.setTextColor(ContextCompat.getColor(activity,R.color.c_C0C0C0));


        }
    }


    /**
     * Calls submitOrder directly, skipping the empty-field checks in onClick.
     */
    public void confirmSubmit(){

        submitOrder();

    }



}
