/*
 * Runs a transfer form. On view setup it reads the coin id and origin from the launching intent,
 * then fetches limit data that fills the balance, the totals and a rate tip. Every edit to the
 * amount runs afterTextChanged, which tidies leading zeros and a leading dot, and enables tvNext
 * only while the amount does not exceed the shown balance. The send button requests an email
 * verification code behind a sixty-second countdown that locks it. The next button submits the
 * transfer and, on success, opens a result page.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.GiftBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.views.ClearEditText;

import okhttp3.Call;

public class FragmentTransferEx extends LazyLoadFragment implements TextWatcher {


    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.edText_num)
    ClearEditText edTextNum;
    @BindView(R.id.tv_bit)
    TextView tvBit;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_send)
    TextView tvSend;

    /**
     * Default coin id, used unless the launching intent carries a coinId extra. transferType and
     * transferMode are passed to the transfer call unchanged.
     */
    private int coinId = 10000;
    private int transferType = 4;
    private int transferMode = 1;
    /**
     * 倒计时
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            if (tvSend != null) {
                tvSend.setText(millisUntilFinished / 1000 + "S");
                tvSend.setTextColor(ContextCompat.getColor(context, R.color.color_ff5500));
                tvSend.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            if (tvSend != null) {
                tvSend.setText(R.string.send);
                tvSend.setTextColor(ContextCompat.getColor(context, R.color.color_ff5500));
                tvSend.setClickable(true);
            }
        }
    };

    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_max_ex)
    TextView tv_max_ex;
    @BindView(R.id.tv_rate)
    TextView tv_rate;
    @BindView(R.id.tv_rate_tip)
    TextView tv_rate_tip;

    private String fromType;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_ex;
    }

    @Override
    public void initData() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    @Override
    public void afterTextChanged(Editable s) {
        boolean canAuthorize = (edTextNum.getText().toString().trim().length() > 0) ? true : false;
        if (canAuthorize) {
            tvNext.setEnabled(true);
            String balanceEx = tv_balance.getText().toString();

            String lockedIcon = edTextNum.getText().toString().trim();

            // Edits made here call afterTextChanged again, so the text settles over repeated
            // passes. Typing 05 deletes the 0, and the pass for 5 then runs the balance check. 0.5
            // is kept because its second character is the dot.
            if (s.length() > 1 && s.charAt(0) == '0' && s.charAt(1) != '.') {
                s.delete(0, 1);
            } else {
                // A leading dot gets a 0 in front, with the cursor moved past the added character:
                // .5 becomes 0.5 with the cursor at 3. The pass triggered by setText then does the
                // balance check.
                if (lockedIcon.startsWith(".")) {
                    edTextNum.setText("0" + lockedIcon);
                    edTextNum.setSelection(lockedIcon.length() + 1);
                } else {
                    // The amount is compared as a decimal string with the balance text on screen,
                    // which loadGiftInfo writes with four decimal places. With a balance of
                    // 10.0000, entering 10.5 disables tvNext and shows the not-enough toast, while
                    // 10 keeps it enabled.
                    boolean canNext = BigDecimalUtil.isGreaterThan(lockedIcon, balanceEx);

                    if (canNext) {
                        tvNext.setEnabled(false);
                        showToast(context.getResources().getString(R.string.not_enough));
                    } else {

                        tvNext.setEnabled(true);
                    }
                }
            }
        } else {
            tvNext.setEnabled(false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so its ticks stop after destruction, then set to null; the error
        // path of sendTransferEmail checks for that null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 重新开始倒计时
     */
    public void loadChildrenNotHidden() {
        // Cancel followed by start restarts the countdown from the full minute. The direct
        // onTick(60000) call shows 60S and locks tvSend right away.
        countDownTimer.cancel();
        countDownTimer.onTick(60000);
        countDownTimer.start();
    }

    @Override
    public void initView() {
        // Without a coinId extra, the field default of 10000 stays in place.
        if (getActivity().getIntent().hasExtra("coinId")) {
            coinId = getActivity().getIntent().getIntExtra("coinId", 3);
        }
        if (getActivity().getIntent().hasExtra("from")) {
            fromType = getActivity().getIntent().getStringExtra("from");
        }
        loadGiftInfo();
    }

    @Override
    public void initBeforeView() {
        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));
        // Registering this fragment as the watcher makes every amount edit run afterTextChanged,
        // including the text written by the tv_all button.
        edTextNum.addTextChangedListener(this);
    }


    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onEventReceived(Event event) {

        if (event.getCode() == 39) {
            getActivity().finish();
        }
    }

    @OnClick({R.id.iv_delete, R.id.iv_history, R.id.tv_send, R.id.tv_all, R.id.tv_next})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                // The countdown restarts before the request is sent; a failed request unlocks
                // tvSend again.
                loadChildrenNotHidden();
                sendTransferEmail();
                break;
            case R.id.tv_next:
                submitTransfer(coinId, edTextNum.getText().toString().trim(), transferType, transferMode);

                break;
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.iv_history:
                Bundle bundle = new Bundle();
                bundle.putInt("coinId", coinId);
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.TRANSFER_HISTORY, bundle);
                break;
            case R.id.tv_all:
                // Copies the displayed balance into the field and puts the cursor at the end; the
                // text watcher then validates it like typed input.
                edTextNum.setText(tv_balance.getText().toString());
                edTextNum.setSelection(edTextNum.getText().toString().length());
                break;
            default:
                break;
        }
    }

    /**
     * submit Transfer 发数据到后台
     *
     * @param coinId
     * @param coinNum
     * @param transferType
     * @param transferMode
     */
    private void submitTransfer(int coinId, String coinNum, int transferType, int transferMode) {
        // Amounts of 0 or less stop here with a toast and no request. The watcher leaves tvNext
        // enabled for an amount of 0, so this is the check that catches it.
        if (!BigDecimalUtil.isGreaterThan(coinNum, "0")) {
            // 不能输入0
            showLongToast(R.string.e400001);
            return;
        }
        LanveTecUtils.transfer(coinId, coinNum, transferType, transferMode, new LanveTecStringCallBack(getActivity(), true) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                if (isAdded()) {
                    showToast(getResources().getString(R.string.connect_error));
                }
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                // A code of "0" in the parsed reply means success; any other code goes to openPage
                // with the server's code and message.
                if ("0".equals(obj.getCode())) {
                    Bundle bundle = new Bundle();
                    // bitNum joins the entered amount and the unit label with a space; for
                    // example, 12.5 and USDT give 12.5 USDT.
                    bundle.putString("bitNum", edTextNum.getText().toString().trim()
                            + " " + tvBit.getText().toString());
                    bundle.putString("fromType", fromType);
                    bundle.putString("status", "success");
                    My_Property_Config.startFragmentActivity(FragmentTransferEx.this.getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_TRANSFER_RESULT, bundle);

                    EventBusUtil.post(new Event(50));
                } else {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }

    private void sendTransferEmail() {
        LanveTecUtils.sendVerifyCode("transferEmail", "email", new LanveTecStringCallBack(getActivity()) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                if (isAdded()) {
                    showToast(getResources().getString(R.string.connect_error));
                    // Calling onFinish directly after cancel reuses its reset of label, colour and
                    // clickability, because cancel alone leaves the last tick's text in place.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                // A non-zero code is shown through openPage, but the countdown keeps running, so
                // tvSend stays locked for the rest of the minute.
                if (!"0".equals(obj.getCode())) {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }

    private void loadGiftInfo() {
        LanveTecUtils.getGiftInfo(new LanveTecStringCallBack(getActivity(), true) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                if (isAdded()) {
                    showToast(getResources().getString(R.string.connect_error));
                }
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);

                if ("0".equals(obj.getCode())) {
                    GiftBean giftBean = JsonProvider.fromJson(obj.getData(), GiftBean.class);

                    if (giftBean != null) {
                        String tradeTurnover = giftBean.getTradeTurnover();
                        // The balance is shown with four decimal places, and afterTextChanged and
                        // the tv_all button both read this text back as the balance.
                        tv_balance.setText(BigDecimalUtil.formatStringScale(giftBean.getMaxTransferNum(), 4));

                        tv_total.setText(tradeTurnover + "  USDT");
                        tv_max_ex.setText(giftBean.getSysMaxTransferNum() + " USDT");

                        String totalPercent = "";

                        try {
                            // The total is round(round(system max divided by unit, 0) times step,
                            // 0). With a system max of 1000, a unit of 100 and a step of 2, that
                            // is 10 times 2 = 20. If the calculation throws
                            // IllegalAccessException, the total stays an empty string and the tip
                            // is built without it.
                            totalPercent = BigDecimalUtil.formatScale(BigDecimalUtil.multiplyStrings(BigDecimalUtil.formatScale(
                                    BigDecimalUtil.divideDefaultStrings(giftBean.getSysMaxTransferNum(), giftBean.getUnitAmount()), 0),
                                    giftBean.getStepAmount()), 0);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }

                        // The tip joins five string resources with the step, the unit, the system
                        // maximum and the computed total, in that order.
                        tv_rate_tip.setText(context.getResources().getString(R.string.rate_tip) + " " + giftBean.getStepAmount() + context.getResources().getString(R.string.rate_tip1)
                                + giftBean.getUnitAmount() + context.getResources().getString(R.string.rate_tip2) + " "
                                + giftBean.getSysMaxTransferNum() + context.getResources().getString(R.string.rate_tip3) + " "
                                + totalPercent + context.getResources().getString(R.string.rate_tip4));
                    }


                } else {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }
}
