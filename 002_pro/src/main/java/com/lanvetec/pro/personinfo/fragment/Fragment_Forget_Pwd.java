/*
 * Runs a forgot-password screen that switches between an email mode and a phone mode, asks the
 * server for a verification code, and submits a new password. One TextWatcher reacts to edits in
 * all five input fields, enabling the send and next buttons and coloring the labels by which
 * fields hold text. Pressing send starts a 60-second countdown and then checks that the account
 * exists; only when it does is a code requested, and failures reset the countdown at once.
 * Pressing next checks the fields locally and then calls the reset service, finishing the host
 * activity on success. findType and toggleCount hold the chosen mode, and the visibility of the
 * email field decides which path send and next take.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.BaseFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.countrypick.PickActivity;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.utils.StringUtils;
import com.lanvetec.pro.provider.utils.Validator;
import com.lanvetec.pro.views.ClearEditText;

import okhttp3.Call;

/**
 * Implements TextWatcher so that a single instance can be registered on every input field in
 * initBeforeView.
 */
public class Fragment_Forget_Pwd extends BaseFragment implements TextWatcher {

    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_e_find)
    TextView tvEFind;
    @BindView(R.id.tv_p_find)
    TextView tvPFind;
    @BindView(R.id.tv_email_tip)
    TextView tvEmailTip;
    @BindView(R.id.tv_validate)
    TextView tvValidate;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    @BindView(R.id.tv_pwd_2)
    TextView tvPwd2;
    @BindView(R.id.cbPassword)
    CheckBox cbPassword;
    @BindView(R.id.cb_confirm_password)
    CheckBox cbConfirmPassword;
    @BindView(R.id.edText_email)
    ClearEditText edTextEmail;
    @BindView(R.id.edText_phone)
    ClearEditText edTextPhone;
    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;
    @BindView(R.id.edText_code)
    ClearEditText edTextCode;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.edText_pwd)
    ClearEditText edTextPwd;
    @BindView(R.id.edText_confirm_pwd)
    ClearEditText edTextConfirmPwd;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_area)
    TextView tvArea;
    /**
     * 0 means email mode and 1 means phone mode; only the tv_p_find click changes it, following
     * the parity of toggleCount, and only afterTextChanged reads it.
     */
    private int findType = 0;
    /**
     * Replaced by the locale returned from the country picker, and sent as the area code only on
     * the phone path.
     */
    private String countryLocale = "zh_CN";  //邮箱传 空
    //忘记密码选择下方邮箱还是手机
    private int toggleCount = 0;
    /**
     * Counts down 60 seconds in 1-second ticks; integer division floors, so 59999 ms remaining
     * shows "59S". Both callbacks check tvSend for null because unbind clears that field while the
     * timer may still be running.
     */
    private CountDownTimer codeTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (tvSend != null) {
                tvSend.setText(millisUntilFinished / 1000 + "S");
                tvSend.setTextColor(ContextCompat.getColor(context, R.color.color_ff5500));
                tvSend.setClickable(false);
            }
        }

        // Also called directly from the error paths in checkAccountExists, so the send button
        // becomes usable at once instead of after the full minute.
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
     * Checks run in a fixed order: email, code, password present, length between 6 and 20
     * inclusive, Validator rule, confirmation. The first failure shows one toast and stops, so a
     * 5-character password such as "abc12" only reports pwd_valid_length. The area code is sent
     * empty.
     */
    private void submitByEmail(int verifyCodeType) {
        String email = edTextEmail.getText().toString().trim();
        String verifyCode = edTextCode.getText().toString().trim();
        String pwd = edTextPwd.getText().toString().trim();
        String confirmPwd = edTextConfirmPwd.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showToast(R.string.email_null);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            showToast(R.string.code_null);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(R.string.pwd_null);
            return;
        } else if (pwd.length() < 6 || pwd.length() > 20) {
            showToast(R.string.pwd_valid_length);
            return;
        }else if(!Validator.isValidPassword(pwd)){
            showToast(R.string.rule_pwd);
            return;
        }
        // Both values are trimmed, so they can differ only in leading or trailing spaces and still
        // match.
        if (!confirmPwd.equals(pwd)) {
            showToast(R.string.pwd_valid2);
            return;
        }

        resetPassword(verifyCodeType, email, "", verifyCode, pwd);
    }

    /**
     * Runs the same order of checks as submitByEmail, but requires the phone field and sends
     * countryLocale as the area code.
     */
    private void submitByPhone(int verifyCodeType) {
        String phone = edTextPhone.getText().toString().trim();
        String verifyCode = edTextCode.getText().toString().trim();
        String pwd = edTextPwd.getText().toString().trim();
        String confirmPwd = edTextConfirmPwd.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.phone_null);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            showToast(R.string.code_null);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(R.string.pwd_null);
            return;
        } else if (pwd.length() < 6 || pwd.length() > 20) {
            showToast(R.string.pwd_valid_length);
            return;
        }else if(!Validator.isValidPassword(pwd)){
            showToast(R.string.rule_pwd);
            return;
        }
        if (!confirmPwd.equals(pwd)) {
            showToast(R.string.pwd_valid2);
            return;
        }

        resetPassword(verifyCodeType, phone, countryLocale, verifyCode, pwd);
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Recomputes the whole UI state from all five fields on every edit, whichever field changed,
     * so s is not needed. Text made only of whitespace counts as empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        boolean email = edTextEmail.getText().toString().trim().length()>0;
        boolean phone = edTextPhone.getText().toString().trim().length()>0;
        boolean pwd = edTextPwd.getText().toString().trim().length()>0;
        boolean code = edTextCode.getText().toString().trim().length()>0;
        boolean cfmPwd = edTextConfirmPwd.getText().toString().trim().length()>0;
        // In email mode, send needs only the email, while next needs the code, email, password and
        // confirmation. The non-short-circuit & gives the same result as && here because every
        // operand is a plain boolean.
        if(findType==0) {
            if (email) {
                tvSend.setEnabled(true);
            }else{
                tvSend.setEnabled(false);
            }
            if (code & email & pwd & cfmPwd) {
                tvNext.setEnabled(true);
            }else{
                tvNext.setEnabled(false);
            }
            if (email) {
                tvEmailTip.setTextColor(getResources().getColor(R.color.color_ff5500));
            }else{
                tvEmailTip.setTextColor(getResources().getColor(R.color.color_6D7994));
            }
        }else if(findType==1) {
            // Phone mode reuses tvEmailTip as its label, since the tv_p_find branch changes that
            // label's text to the mobile string.
            if (phone) {
                tvSend.setEnabled(true);
            }else{
                tvSend.setEnabled(false);
            }
            if (code & phone & pwd & cfmPwd) {
                tvNext.setEnabled(true);
            }else{
                tvNext.setEnabled(false);
            }
            if (phone) {
                tvEmailTip.setTextColor(getResources().getColor(R.color.color_ff5500));
            }else{
                tvEmailTip.setTextColor(getResources().getColor(R.color.color_6D7994));
            }
        }
        // These three labels are colored the same way in both modes.
        if (pwd) {
            tvPwd.setTextColor(getResources().getColor(R.color.color_ff5500));
        }else{
            tvPwd.setTextColor(getResources().getColor(R.color.color_6D7994));
        }
        if (cfmPwd) {
            tvPwd2.setTextColor(getResources().getColor(R.color.color_ff5500));
        }else{
            tvPwd2.setTextColor(getResources().getColor(R.color.color_6D7994));
        }
        if (code) {
            tvValidate.setTextColor(getResources().getColor(R.color.color_ff5500));
        }else{
            tvValidate.setTextColor(getResources().getColor(R.color.color_6D7994));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forget_pwd;
    }

    @Override
    public void initView() {
    }

    /**
     * setInputType can change the field's typeface, so sans serif is set at startup and set again
     * after every input-type switch below.
     */
    @Override
    public void initBeforeView() {
        edTextPwd.setTypeface(Typeface.SANS_SERIF);
        edTextConfirmPwd.setTypeface(Typeface.SANS_SERIF);
        // Checked shows the password as visible text; unchecked masks it again.
        cbPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    // This shows the text as plain visible characters.
                    edTextPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edTextPwd.setTypeface(Typeface.SANS_SERIF);
                } else {
                    edTextPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edTextPwd.setTypeface(Typeface.SANS_SERIF);
                }
            }
        });
        cbConfirmPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    edTextConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edTextConfirmPwd.setTypeface(Typeface.SANS_SERIF);
                } else {
                    edTextConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edTextConfirmPwd.setTypeface(Typeface.SANS_SERIF);
                }
            }
        });
        // Every field shares this fragment as its watcher, which is why afterTextChanged reads all
        // of them.
        edTextEmail.addTextChangedListener(this);
        edTextPhone.addTextChangedListener(this);
        edTextCode.addTextChangedListener(this);
        edTextPwd.addTextChangedListener(this);
        edTextConfirmPwd.addTextChangedListener(this);
    }

    @Override
    public void initData() {
    }

    /**
     * Cancelling first makes a repeat call restart from the full 60 seconds. Calling onTick(60000)
     * by hand shows "60S" and disables clicks before the timer's own first tick arrives.
     */
    public void startCountdown() {
        codeTimer.cancel();
        codeTimer.onTick(60 * 1000);
        codeTimer.start();
    }

    /**
     * Request code 111 pairs with the startActivityForResult call in the tv_area branch. For
     * example, a countryCode of "44" shows "+44", and the returned locale replaces countryLocale
     * for the next phone submission.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            //在选择手机区域码之后要改变显示的内容
            String countryCode = data.getStringExtra("countryCode");
            String locale = data.getStringExtra("locale");
            tvArea.setText("+" + countryCode);
            countryLocale = locale;
        }
    }

    /**
     * Cancelling and nulling the timer stops any further ticks after destruction; the network
     * callbacks check for null before they touch it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }

    }

    /**
     * Each case receives the id of one of the five views that the binding wires to this method.
     */
    @OnClick({R.id.iv_delete, R.id.tv_p_find, R.id.tv_send, R.id.tv_next, R.id.tv_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
            // Odd counts select phone and even counts select email, so starting from 0 the first
            // tap gives 1 (phone) and the second gives 2 (email). The two find labels swap text so
            // that tv_p_find always names the other option.
            case R.id.tv_p_find:
                toggleCount++;
                if (toggleCount % 2 == 0) {
                    findType = 0;//邮箱
                    edTextEmail.setFocusable(true);
                    edTextEmail.setVisibility(View.VISIBLE);
                    ll_phone.setVisibility(View.GONE);
                    tvEFind.setText(context.getResources().getString(R.string.e_find));
                    tvPFind.setText(context.getResources().getString(R.string.p_find));
                    tvEmailTip.setText(context.getResources().getString(R.string.email_tv));
                    edTextCode.setHint(context.getResources().getString(R.string.v_code));
                } else {
                    findType = 1;//手机号
                    ll_phone.setVisibility(View.VISIBLE);
                    edTextPhone.setFocusable(true);
                    edTextEmail.setVisibility(View.GONE);
                    tvEFind.setText(context.getResources().getString(R.string.p_find));
                    tvPFind.setText(context.getResources().getString(R.string.e_find));
                    tvEmailTip.setText(context.getResources().getString(R.string.mobile));
                    edTextCode.setHint(context.getResources().getString(R.string.mobile_validate));
                }
                break;
            // The path is chosen by whether the email field is shown, not by findType; 1 goes with
            // email and 2 with phone.
            case R.id.tv_send:
                if (edTextEmail.isShown()) {
                    requestEmailCode(1);
                } else {
                    requestPhoneCode(2);
                }
                //开启倒计时、发送验证短信
                break;
            // The same visibility test picks the path, and 1 or 2 is passed on as the
            // verifyCodeType for the reset request.
            case R.id.tv_next:
                if (edTextEmail.isShown()) {
                    submitByEmail(1);
                } else {
                    submitByPhone(2);
                }
                break;
            // The picker is opened with type "other"; its answer comes back through
            // onActivityResult under code 111.
            case R.id.tv_area:
                //跳转地区码页面，在选择手机区域码之后要在onActivityResult方法里面改变tvArea的数字
                Intent phoneIntent = new Intent(getContext(), PickActivity.class).putExtra("type", "other");
                startActivityForResult(phoneIntent, 111);
                break;
        }
    }

    /**
     * The countdown starts before the network check, so the send button is locked while the
     * request is in progress.
     */
    public void requestEmailCode(int type) {
        String email = edTextEmail.getText().toString().trim();
        startCountdown();
        checkAccountExists(email);
    }

    /**
     * A server code of "0" is handled as no such account: it shows no_account and resets the
     * countdown. Any other code goes on to request a verification code. A connection error also
     * resets the countdown. The null checks cover a timer that onDestroy has already released.
     */
    private void checkAccountExists(final String account) {

        LanveTecUtils.checkRegisterAccount(account, new LanveTecStringCallBack(getActivity()) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
                if (codeTimer != null) {
                    codeTimer.cancel();
                    codeTimer.onFinish();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    showToast(context.getResources().getString(R.string.no_account));
                    if (codeTimer != null) {
                        codeTimer.cancel();
                        codeTimer.onFinish();
                    }
                } else {
                    sendVerifyCode(account);
                }
            }
        });
    }

    /**
     * A code other than "0" opens an error page with the server's code and message. In every case
     * the countdown started earlier keeps running.
     */
    private void sendVerifyCode(String account) {
        LanveTecUtils.sendVerifyCode(account, new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if (!"0".equals(resultObj.getCode())) {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * A code of "0" finishes the host activity; any other code shows an error page with the
     * server's code and message.
     */
    private void resetPassword(int verifyCodeType, String username, String phoneAreaCode, String verifyCode, String password) {
        LanveTecUtils.resetPassword(verifyCodeType, username, phoneAreaCode, verifyCode, password, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    getActivity().finish();
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }


    /**
     * The phone is checked for presence and format before the countdown starts, so invalid input
     * leaves the send button usable and sends no request.
     */
    public void requestPhoneCode(int type) {
        //开启倒计时、发送短信
        String phone = edTextPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.phone_null);
            return;
        } else if (!StringUtils.isMobileNumber(phone)) {
            showToast(R.string.phone_valid);
            return;
        }
        startCountdown();
        checkAccountExists(phone);
    }

}
