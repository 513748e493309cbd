/*
 * Second step of Google authenticator binding: the user requests a verification code, enters it
 * together with the authenticator code, and submits both. The send button starts a 60 second
 * countdown that shows the remaining seconds on tvSend and blocks clicks until it ends. It then
 * requests a code by email or by phone, depending on verifyType. The TextWatcher enables the next
 * button only while the authenticator field is non-blank, and submitBind checks that field again
 * before calling bindGoogleAuth. A "0" reply posts two events and closes the activity; other
 * results go to openPage.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.BaseFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.views.ClearEditText;

import okhttp3.Call;

public class Fragment_GooV3 extends BaseFragment implements TextWatcher {
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.edText_code)
    ClearEditText edTextCode;
    @BindView(R.id.edText_goo_code)
    ClearEditText edTextGooCode;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_send)
    TextView tvSend;
    /**
     * With 0, onViewClicked requests the googleEmail code type; any other value requests
     * googlePhone.
     */
    private int verifyType = 0;

    /**
     * Runs for 60000 ms with a tick every 1000 ms. The null checks cover ticks that arrive after
     * the views have been unbound.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (tvSend != null) {
                // Integer division drops the remainder, so 59400 ms left shows as "59S".
                tvSend.setText((millisUntilFinished / 1000) + "S");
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

    /**
     * Only the authenticator code has to be non-empty. The verification code from edTextCode is
     * sent trimmed as it is, even when empty.
     */
    private void submitBind() {
        String gooCode = edTextGooCode.getText().toString().trim();
        String code = edTextCode.getText().toString().trim();

        if (TextUtils.isEmpty(gooCode)) {
            showToast(R.string.goo_code_null);
            return;
        }
        bindGoogleAuth(code, gooCode);
    }

    @Override
    public void initBeforeView() {
        edTextGooCode.addTextChangedListener(this);
        tvSend.setEnabled(true);
    }

    /**
     * Cancelling first makes a second start restart from the full 60 seconds instead of running
     * two timers. The manual onTick(60000) shows "60S" at once, because the timer's own first tick
     * comes slightly later.
     */
    public void startCountDown() {
        countDownTimer.cancel();
        countDownTimer.onTick(60000);
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so that no tick reaches the fragment after it is destroyed. It is
        // then nulled, so startCountDown must not run after this point.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_goo;
    }

    @OnClick({R.id.tv_next, R.id.iv_delete, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                submitBind();
                break;
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.tv_send:
                // Clicks are blocked right away, before the countdown's first tick, so a fast
                // second tap cannot send twice. The countdown starts whether or not the request
                // later succeeds.
                tvSend.setClickable(false);
                startCountDown();
                if (verifyType == 0) {
                    sendVerifyCode("googleEmail");
                } else {
                    sendVerifyCode("googlePhone");
                }
                break;
            default:
                break;
        }
    }

    private void bindGoogleAuth(String code, String gooCode) {
        // A network failure shows connect_error and leaves the screen open for another try.
        LanveTecUtils.bindGooAuth(code, gooCode, new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void onResponse(String responseJson, int id) {
                ResultObj resultObj = JsonProvider.parseResult(responseJson);
                // "0" means bound: both events are posted and the screen closes. Other codes go to openPage.
                if ("0".equals(resultObj.getCode())) {
                    EventBusUtil.post(new Event(1114112, getResources().getString(R.string.binded)));
                    EventBusUtil.post(new Event(0));
                    getActivity().finish();
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }
        });
    }

    private void sendVerifyCode(String verifyType) {
        // Only "googlePhone" maps to the phone channel; every other type, including "googleEmail",
        // goes to email. A "0" reply needs no handling, because the countdown is already running.
        LanveTecUtils.sendVerifyCode(verifyType, "googlePhone".equals(verifyType) ? "phone" : "email", new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void onResponse(String responseJson, int id) {
                ResultObj resultObj = JsonProvider.parseResult(responseJson);
                if (!"0".equals(resultObj.getCode())) {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only edTextGooCode has this watcher, so only the authenticator field decides the button
        // state. Text made only of whitespace counts as empty.
        boolean code = edTextGooCode.getText().toString().trim().length() > 0;
        if (code) {
            tvNext.setEnabled(true);
        } else {
            tvNext.setEnabled(false);
        }
    }
}
