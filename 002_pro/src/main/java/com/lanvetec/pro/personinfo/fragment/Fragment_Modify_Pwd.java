/*
 * Hosts the change-login-password screen, where the user enters a verification code, the old
 * password, a new password and its confirmation. The fragment is registered as the text watcher of
 * all four inputs. After any edit it re-reads every field to enable the submit button and recolour
 * each field's label. The send button starts a 60-second countdown and asks the server for a code
 * by email or phone, picked from the stored user name. Submit runs local checks in a fixed order
 * and calls the change-password request only when every check passes; a "0" result code closes the
 * activity.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.Validator;
import com.lanvetec.pro.views.ClearEditText;

import okhttp3.Call;

public class Fragment_Modify_Pwd extends BaseFragment implements TextWatcher {

    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.edText_code)
    ClearEditText edTextCode;
    @BindView(R.id.tv_validate)
    TextView tvValidate;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    @BindView(R.id.tv_pwd_2)
    TextView tvPwd2;
    @BindView(R.id.tv_pwd_confirm)
    TextView tvPwdConfirm;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.edText_pwd)
    ClearEditText edTextPwd;
    @BindView(R.id.edText_new_pwd)
    ClearEditText edTextNewPwd;
    @BindView(R.id.edText_confirm_pwd)
    ClearEditText edTextConfirmPwd;
    @BindView(R.id.cbPassword)
    CheckBox cbPassword;
    @BindView(R.id.cb_new_password)
    CheckBox cbNewPassword;
    @BindView(R.id.cb_confirm_password)
    CheckBox cbConfirmPassword;
    @BindView(R.id.tv_next)
    TextView tvNext;
    /**
     * Runs for 60000 ms with a tick every 1000 ms, and each tick shows the whole seconds left
     * (59000 ms gives "59S"). The null checks on tvSend matter because ticks can still arrive
     * after the view bindings have been cleared, and unbind sets tvSend to null.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (tvSend != null) {
                tvSend.setText(millisUntilFinished / 1000 + "S");
                tvSend.setTextColor(ContextCompat.getColor(context, R.color.color_ff5500));
                // The send button cannot be clicked while the countdown runs, so repeated taps
                // cannot request more codes until onFinish.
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

    @Override
    public void initBeforeView() {
        // Every field gets the same sans-serif typeface here and again after each input-type
        // switch below, so the text font stays the same when a field changes between hidden and
        // visible.
        edTextPwd.setTypeface(Typeface.SANS_SERIF);
        edTextNewPwd.setTypeface(Typeface.SANS_SERIF);
        edTextConfirmPwd.setTypeface(Typeface.SANS_SERIF);
        // Each of the three checkboxes controls only its own field: checked shows the characters
        // and unchecked masks them again.
        cbPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edTextPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//设置输入密码可见
                    edTextPwd.setTypeface(Typeface.SANS_SERIF);
                } else {
                    edTextPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
                    edTextPwd.setTypeface(Typeface.SANS_SERIF);
                }
            }
        });
        cbNewPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edTextNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//设置输入密码可见
                    edTextNewPwd.setTypeface(Typeface.SANS_SERIF);
                } else {
                    edTextNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
                    edTextNewPwd.setTypeface(Typeface.SANS_SERIF);
                }
            }
        });
        cbConfirmPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edTextConfirmPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//设置输入密码可见
                    edTextConfirmPwd.setTypeface(Typeface.SANS_SERIF);
                } else {
                    edTextConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
                    edTextConfirmPwd.setTypeface(Typeface.SANS_SERIF);
                }
            }
        });
        // The same watcher goes on all four inputs; afterTextChanged does not care which field
        // changed, because it recomputes its state from all of them. This must run after the views
        // are bound, or these fields would be null.
        tvSend.setEnabled(true);
        edTextNewPwd.addTextChangedListener(this);
        edTextCode.addTextChangedListener(this);
        edTextPwd.addTextChangedListener(this);
        edTextConfirmPwd.addTextChangedListener(this);

    }

    @Override
    public void initView() {


    }

    @Override
    public void initData() {

    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns, so the user
     * sees one message at a time. The order is code, old password and new password present; old
     * then new length between 6 and 20; the new-password rule; then a match with the confirmation.
     * An empty confirmation has no check of its own and falls through to the mismatch message; for
     * example, an old password "abc" stops at the length message.
     */
    private void submit() {
        String validateCode, oldPwd, newPwd, confirmPwd;
        // All values are trimmed, so leading and trailing spaces are dropped from the passwords
        // before they are checked and sent.
        validateCode = edTextCode.getText().toString().trim();
        oldPwd = edTextPwd.getText().toString().trim();
        newPwd = edTextNewPwd.getText().toString().trim();
        confirmPwd = edTextConfirmPwd.getText().toString().trim();
        if (TextUtils.isEmpty(validateCode)) {
            showToast(R.string.code_null);
            return;
        }
        if (TextUtils.isEmpty(oldPwd)) {
            showToast(R.string.pwd_null);
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            showToast(R.string.pwd_null);
            return;
        }
        if (oldPwd.length() < 6 || oldPwd.length() > 20) {
            showToast(R.string.pwd_valid_length);
            return;
        }
        if (newPwd.length() < 6 || newPwd.length() > 20) {
            showToast(R.string.pwd_valid_length);
            return;
        }
        // Only the new password goes through the character-rule check.
        if (!Validator.isValidPassword(newPwd)) {
            showToast(R.string.rule_pwd);
            return;
        }
        if (!confirmPwd.equals(newPwd)) {
            showToast(R.string.pwd_valid2);
            return;
        }
        changePassword(validateCode, oldPwd, newPwd);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each field becomes a flag of 1 or 0, and the bitwise AND is non-zero only when all four are
     * 1. If the code and both passwords are filled but the confirmation is empty, 1&1&1&0 = 0 and
     * the button stays disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int hasPwd = edTextPwd.getText().toString().trim().length() > 0 ? 1 : 0;
        int hasCode = edTextCode.getText().toString().trim().length() > 0 ? 1 : 0;
        int hasNewPwd = edTextNewPwd.getText().toString().trim().length() > 0 ? 1 : 0;
        int hasConfirmPwd = edTextConfirmPwd.getText().toString().trim().length() > 0 ? 1 : 0;
        if ((hasCode & hasPwd & hasNewPwd & hasConfirmPwd) != 0) {
            tvNext.setEnabled(true);
        } else {
            tvNext.setEnabled(false);
        }
        // A label is highlighted while its field holds any non-blank text and goes back to the
        // muted colour when the field is empty.
        if (hasPwd != 0) {
            tvPwd.setTextColor(getResources().getColor(R.color.color_ff5500));
        } else {
            tvPwd.setTextColor(getResources().getColor(R.color.color_6D7994));
        }
        if (hasNewPwd != 0) {
            tvPwd2.setTextColor(getResources().getColor(R.color.color_ff5500));
        } else {
            tvPwd2.setTextColor(getResources().getColor(R.color.color_6D7994));
        }
        if (hasConfirmPwd != 0) {
            tvPwdConfirm.setTextColor(getResources().getColor(R.color.color_ff5500));
        } else {
            tvPwdConfirm.setTextColor(getResources().getColor(R.color.color_6D7994));
        }
        if (hasCode != 0) {
            tvValidate.setTextColor(getResources().getColor(R.color.color_ff5500));
        } else {
            tvValidate.setTextColor(getResources().getColor(R.color.color_6D7994));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_modify_pwd;
    }

    /**
     * Cancelling first means a running countdown restarts from the full minute. Calling
     * onTick(60000) directly shows "60S" and disables the button at once, before the timer's own
     * ticks arrive.
     */
    public void startCountDown() {
        countDownTimer.cancel();
        countDownTimer.onTick(60000);
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and dropped so no further ticks reach the UI after the fragment
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @OnClick({R.id.iv_delete, R.id.tv_send, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.tv_send:
                // The countdown starts before the request and does not depend on its result, so
                // after a failed request the button stays locked until the timer finishes.
                startCountDown();
                // A stored user name containing "@" is treated as an email account; any other
                // value requests the code by phone.
                if (SPUtils.getInstance().getString("userName").contains("@")) {
                    sendVerifyCode("changeLoginPasswordEmail", "email");
                } else {
                    sendVerifyCode("changeLoginPasswordPhone", "phone");
                }
                break;
            case R.id.tv_next:
                submit();
                break;
        }
    }

    /**
     * Only failures reach the user: a result code of "0" shows nothing, any other code opens an
     * error page with the server's code and message, and a connection error shows a toast.
     */
    private void sendVerifyCode(String operateType, String userInfo) {
        LanveTecUtils.sendVerifyCode(operateType, userInfo, new LanveTecStringCallBack(getActivity()) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if (!"0".equals(result.getCode())) {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * An empty response body is ignored without any feedback. A "0" result finishes the host
     * activity, which closes the screen; any other code opens the error page, and the fields keep
     * their contents.
     */
    private void changePassword(String captcha, String oldPassword, String newPassword) {
        LanveTecUtils.changeLoginPassword(captcha, oldPassword, newPassword, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.equals("")){
                    ResultObj result = JsonProvider.parseResult(response);
                    if ("0".equals(result.getCode())) {
                        getActivity().finish();
                    } else {
                        openPage(result.getCode(), result.getMsg(), R.string.error);
                    }
                }
            }
        });
    }
}
