/*
 * Email binding form with a send-code button and a confirm button. Sending checks that the email
 * field is not empty, starts a 60-second countdown that disables the button, and asks the server
 * to check the address; when that returns code "0", a second request (the bindEmail method) sends
 * the verification code, while a failure or connection error ends the countdown at once.
 * Confirming checks both fields and submits email and code through verifyEmailCode; success posts
 * event 24 with the email and closes the activity. The countdown timer is shared by the click
 * handler, the network callbacks and onDestroy, which nulls it.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.BaseFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BaseEventBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.views.ClearEditText;

import okhttp3.Call;

public class Fragment_Bind extends BaseFragment implements TextWatcher {

    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.edText_email)
    ClearEditText edText_email;
    @BindView(R.id.edText_code)
    ClearEditText edText_code;
    /**
     * Runs 60 seconds in 1-second ticks; a tick with 59000 ms left shows "59S" in the send button.
     */
    private CountDownTimer sendCodeTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // tvSend is checked because the timer can keep ticking after the view binding has
            // cleared the field.
            if (null != tvSend) {
                tvSend.setText(millisUntilFinished / 1000 + "S");
                tvSend.setTextColor(ContextCompat.getColor(context, R.color.color_6D7994));
                tvSend.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            if (null != tvSend) {
                // Puts back the send label and colour and makes the button clickable again.
                tvSend.setText(R.string.send);
                tvSend.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
                tvSend.setClickable(true);
            }
        }
    };


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initBeforeView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_email_bind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    private void submitBinding() {
        final String email = edText_email.getText().toString().trim();
        // Despite its name this holds the verification code typed into the code field.
        String password = edText_code.getText().toString().trim();
        // The email is checked first, so when both fields are empty only the email message
        // appears.
        if (TextUtils.isEmpty(email)) {
            showToast(R.string.email_null);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.code_null);
            return;
        }
        verifyEmailCode(email, password);

    }

    public void startCountDown() {
        // Cancelling first means a repeated call restarts from the full 60 seconds instead of
        // running two timers.
        sendCodeTimer.cancel();
        // Called directly so the button shows "60S" and is disabled at once, before the timer's
        // own first tick arrives.
        sendCodeTimer.onTick(1000 * 60);
        sendCodeTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after cancelling; the network callbacks check for null before touching the timer,
        // because responses can arrive after destroy.
        if (null != sendCodeTimer) {
            sendCodeTimer.cancel();
            sendCodeTimer = null;
        }
    }

    @OnClick({R.id.tv_send, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                String email = edText_email.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    showToast(R.string.email_null);
                    return;
                }
                // The countdown starts before the request so the button is disabled while it is in
                // flight; sendEmailCode ends it on failure.
                startCountDown();
                sendEmailCode(email);
                break;
            case R.id.tv_confirm:
                submitBinding();
                break;
        }
    }


    private void verifyEmailCode(final String email, String code) {
        LanveTecUtils.bindEmail(email, code, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                Fragment_Bind.this.showToast(Fragment_Bind.this.context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                // Success is the string "0"; calling equals on the literal means a null code falls
                // to the error branch.
                if ("0".equals(result.getCode())) {
                    // The event carries the bound email, typed with the mod_email string, under
                    // event code 24.
                    BaseEventBean baseEventBean = new BaseEventBean(email);
                    baseEventBean.setType(Fragment_Bind.this.context.getResources().getString(R.string.mod_email));
                    EventBusUtil.post(new Event(24, baseEventBean));
                    Fragment_Bind.this.getActivity().finish();
                } else {
                    // Any other code is handed to openPage together with the server message and
                    // the error title.
                    Fragment_Bind.this.openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    private void bindEmail(String email, String code) {
        // The request uses type 1 and whatever code string it is given; sendEmailCode passes a
        // fixed value.
        LanveTecUtils.sendEmailVerifyCode(1, email, code, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                // Only failure is acted on; on success the countdown simply keeps running.
                if (!"0".equals(result.getCode())) {
                    Fragment_Bind.this.openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                Fragment_Bind.this.showToast(Fragment_Bind.this.context.getResources().getString(R.string.connect_error));
            }
        });
    }

    private void sendEmailCode(final String email) {
        LanveTecUtils.checkRegisterAccount(email, new LanveTecStringCallBack(getActivity()) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                // Code "0" moves on to sending the verification code; any other code shows the
                // error and ends the countdown.
                if ("0".equals(result.getCode())) {
                    Fragment_Bind.this.bindEmail(email, "bindEmailEmail");
                } else {
                    Fragment_Bind.this.openPage(result.getCode(), result.getMsg(), R.string.error);
                    if (null != Fragment_Bind.this.sendCodeTimer) {
                        Fragment_Bind.this.sendCodeTimer.cancel();
                        // onFinish is invoked directly after cancel so the button is restored
                        // immediately rather than waiting out the 60 seconds.
                        Fragment_Bind.this.sendCodeTimer.onFinish();
                    }
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                Fragment_Bind.this.showToast(Fragment_Bind.this.context.getResources().getString(R.string.connect_error));
                if (null != Fragment_Bind.this.sendCodeTimer) {
                    Fragment_Bind.this.sendCodeTimer.cancel();
                    Fragment_Bind.this.sendCodeTimer.onFinish();
                }
            }
        });
    }
}
