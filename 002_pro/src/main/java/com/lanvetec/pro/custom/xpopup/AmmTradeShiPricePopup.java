/*
 * Shows a centered dialog for closing the position held in the AmmCurrentListBean passed in, then
 * sends the close request. onCreate finds the views, and bindData fills the header and puts the
 * gap between the open price and the current price into the number view. The percentage tags
 * replace that number with part of the gap. Confirm needs non-empty number text and then calls
 * requestClose. requestClose shows a spinner and calls LanveTecAmmUtils.closePosition with the
 * coin name and trade type; on code "0" it dismisses the dialog and posts an Event with code 84.
 */
package com.lanvetec.pro.custom.xpopup;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.custom.BinTextView;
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

public class AmmTradeShiPricePopup extends CenterPopupView implements View.OnClickListener {
    Activity activity;
    private TagAdapter tagAdapter;
    /**
     * The index in this array is the tag position that the switch in initTagFlowLayout handles.
     */
    private String[] percentages = {"10%", "20%", "50%", "100%"};
    TextView cancelView;
    TextView confirmView;
    BinTextView numberView;
    TextView titleView;
    private KProgressHUD progressHud;
    TextView sideView;
    TagFlowLayout tagLayout;
    TextView leverageView;
    TextView coinView;
    /**
     * Set once in bindData and read by every tag click. The tags are bound after bindData, so it
     * is set before any click can read it.
     */
    BigDecimal difference;
    /**
     * Passed unchanged to closePosition as its third argument.
     */
    String tradeType;
    private AmmCurrentListBean currentBean;

    public AmmTradeShiPricePopup(@NonNull Activity activity, AmmCurrentListBean ammCurrentListBean, String tradeType) {
        super(activity);
        this.activity = activity;
        this.currentBean = ammCurrentListBean;
        this.tradeType = tradeType;
        // Created once per popup and reused for each request. setCancellable(true) lets the user
        // dismiss the spinner while a request is still running.
        this.progressHud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_amm_trade_shi_price;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
    }

    /**
     * Must run after initViews has found every view, because it writes to each of them and to the
     * confirm button.
     */
    private void bindData() {

        titleView.setText(activity.getString(R.string.buy_put) + " " + currentBean.getSymbol());
        // The same getLeverage() == 1 test picks both the side label and its color, here and on
        // the multiplier text below, so the two views agree.
        sideView.setText((currentBean.getLeverage() == 1 ? activity.getString(R.string.sell_more) : activity.getString(R.string.sell_empty)));
        sideView.setTextColor((currentBean.getLeverage() == 1 ? ContextCompat.getColor(activity, R.color.c_34D89C) : ContextCompat.getColor(activity, R.color.c_E75455)));

        leverageView.setText(currentBean.getCreateTime() + "X");
        leverageView.setTextColor((currentBean.getLeverage() == 1 ? ContextCompat.getColor(activity, R.color.c_34D89C) : ContextCompat.getColor(activity, R.color.c_E75455)));
        // The symbol must contain "/" with text on both sides. For "ABC/XYZ", before is ABC and
        // after is XYZ; a symbol without "/" makes split[1] throw.
        String[] split = currentBean.getSymbol().split("/");
        String before = split[0];
        String after = split[1];

        // The unit label is the part after "/" when getLeverage() is 1 and the part before it
        // otherwise.
        coinView.setText(currentBean.getLeverage() == 1 ? after : before);
        BigDecimal openPrice = new BigDecimal(currentBean.getOpenPrice());
        BigDecimal openPrice2 = new BigDecimal(currentBean.getPrice());

        // The gap is open price minus current price, so it is negative when the price has risen.
        // For 105.50 and 100 it is 5.50, shown as 5.5 after trailing zeros are stripped.
        difference = openPrice.subtract(openPrice2);
        numberView.setText(difference.stripTrailingZeros().toPlainString());
        updateConfirmButton();

    }

    /**
     * Tag positions 0 to 3 must stay in the same order as the percentages array: 10%, 20%, 50%,
     * 100%. The first three scale difference and cut it to StringUtils.getDecimalPlaces(difference)
     * decimals, rounding toward zero. For example, 0.37 × 20% = 0.074 becomes 0.07 if the scale is
     * 2.
     */
    private void initTagFlowLayout() {
        tagAdapter = new TagAdapter<String>(percentages) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.region_flowlayout_tv_layout, tagLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        tagLayout.setAdapter(tagAdapter);


        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                switch (position) {
                    case 0:
                        numberView.setText((difference.multiply(new BigDecimal(0.1)).setScale(StringUtils.getDecimalPlaces(difference.toString()), BigDecimal.ROUND_DOWN)).stripTrailingZeros().toPlainString());
                        break;
                    case 1:
                        numberView.setText((difference.multiply(new BigDecimal(0.2)).setScale(StringUtils.getDecimalPlaces(difference.toString()), BigDecimal.ROUND_DOWN)).stripTrailingZeros().toPlainString());
                        break;
                    case 2:
                        numberView.setText((difference.multiply(new BigDecimal(0.5)).setScale(StringUtils.getDecimalPlaces(difference.toString()), BigDecimal.ROUND_DOWN)).stripTrailingZeros().toPlainString());
                        break;
                    case 3:
                        // 100% skips setScale, so the number view shows difference exactly as
                        // bindData did.
                        numberView.setText(difference.stripTrailingZeros().toPlainString());
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Order matters: bindData uses every view found here, and initTagFlowLayout comes after
     * bindData because tag clicks read difference.
     */
    private void initViews() {
        tagLayout = (TagFlowLayout) findViewById(R.id.tab_region);
        titleView = (TextView) findViewById(R.id.tv_title);
        sideView = (TextView) findViewById(R.id.tv_posiSide);
        leverageView = (TextView) findViewById(R.id.tv_leverage);
        coinView = (TextView) findViewById(R.id.tv_coin);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        numberView = (BinTextView) findViewById(R.id.ed_number);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        bindData();
        initTagFlowLayout();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_confirm:
                //确定
                if (TextUtils.isEmpty(numberView.getText().toString())) {
                    ToastUtils.showToastText(activity, activity.getString(R.string.amm_zyzs_pc_number_hint));
                    return;
                }
                requestClose();
                break;
            case R.id.tv_cancel:
                //取消
                dismiss();
                break;
        }
    }

    /**
     * Both handlers dismiss the spinner before anything else. On a code other than "0" the dialog
     * stays open, and AppConstant.openPageWithSubtitle receives the code, the message and the
     * close-order URL.
     */
    public void requestClose() {
        progressHud.show();
        LanveTecAmmUtils.closePosition(currentBean.getCoinName(), null, tradeType, new LanveTecStringCallBack(activity, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                progressHud.dismiss();
                ToastUtils.showToastText(activity, AmmTradeShiPricePopup.this.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String resultJson, int id) {
                progressHud.dismiss();
                ResultObj resultObj = JsonProvider.parseResult(resultJson);
                // Only the exact string "0" counts as success. A null code goes to the else
                // branch, because equals is called on the literal.
                if ("0".equals(resultObj.getCode())) {
                    AmmTradeShiPricePopup.this.dismiss();
                    // Subscribers reached through EventBusUtil get this event, with code 84, only
                    // after a successful close.
                    EventBusUtil.post(new Event(84));
                    ToastUtils.showToastText(activity, activity.getString(R.string.amm_close_success));
                } else {
                    AppConstant.openPageWithSubtitle(activity, resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.ammOrderCloseUrl, R.string.error);
                }
            }
        });
    }


    /**
     * 校验输入
     */
    private boolean isInputValid() {
        return true;
    }

    /**
     * button显示状态切换
     */
    public void updateConfirmButton() {
        if (isInputValid()) {
            confirmView.setBackground(ContextCompat.getDrawable(activity, R.drawable.amm_commit_yes_btu_bg));
            confirmView.setTextColor(ContextCompat.getColor(activity, R.color.white));
        } else {
            confirmView.setBackground(ContextCompat.getDrawable(activity, R.drawable.amm_commit_no_btu_bg));
            confirmView.setTextColor(ContextCompat.getColor(activity, R.color.c_C0C0C0));
        }
    }

    /**
     * Sends the same request as confirm but without the empty-text check, for callers outside the
     * dialog.
     */
    public void closePosition() {
        requestClose();
    }

}
