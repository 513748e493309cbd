/*
 * Runs a sign-up screen where a user registers by email or by phone. The user enters the account,
 * a verification code, a password twice and an optional invite code. Every edit re-runs
 * afterTextChanged, which enables the Send and Next buttons and colours the field labels. Send
 * first checks the account with the server, then requests a code, and a 60-second countdown stops
 * resends meanwhile. Next validates the form locally and posts the registration; success closes
 * the host activity. The agreement checkbox, the email/phone toggle and the area-code picker feed
 * state (agreed, registerMode, locale) that these requests read later.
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
import com.lanvetec.pro.MyWebViewActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.countrypick.PickActivity;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.ClearEditText;

import okhttp3.Call;

/**
 * The fragment is its own TextWatcher, so one afterTextChanged serves all five watched fields and
 * always re-reads all of them rather than only the field that changed.
 */
public class Fragment_Register extends BaseFragment implements TextWatcher {

    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_e_register)
    TextView tvERegister;
    @BindView(R.id.tv_p_register)
    TextView tvPRegister;
    @BindView(R.id.tv_email_tip)
    TextView tvEmailTip;
    @BindView(R.id.tv_validate)
    TextView tvValidate;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    @BindView(R.id.tv_confirm_pwd)
    TextView tvConfirmPwd;
    @BindView(R.id.edText_email)
    ClearEditText edTextEmail;
    @BindView(R.id.edText_phone)
    ClearEditText edTextPhone;
    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;
    @BindView(R.id.edText_code)
    ClearEditText edTextCode;
    @BindView(R.id.edText_invite)
    ClearEditText edTextInvite;
    @BindView(R.id.edText_pwd)
    ClearEditText edTextPwd;
    @BindView(R.id.edText_confirm_pwd)
    ClearEditText edTextConfirmPwd;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.cbPassword)
    CheckBox cbPassword;
    @BindView(R.id.cb_confirm_password)
    CheckBox cbConfirmPassword;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.check)
    CheckBox check;
    @BindView(R.id.tv_agree)
    TextView tv_agree;
    /**
     * Area locale sent with phone code requests and phone registration; it starts as "zh_CN" and
     * is replaced when the country picker returns.
     */
    private String locale = "zh_CN";
    /**
     * Read once when the fragment is constructed; only the privacy-link click uses it.
     */
    private String language = SPUtils.getInstance().getString("language");
    private String privacyUrl;

    /**
     * Counts taps on the mode toggle; its parity picks the mode, odd for phone and even for email.
     */
    private int clickCount = 0;
    /**
     * 0 means email mode and 1 means phone mode; only afterTextChanged reads it to choose which
     * account field gates the buttons.
     */
    private int registerMode = 0;
    /**
     * Mirrors the agreement checkbox; submitRegistration refuses to send while it is false.
     */
    private boolean agreed = false;

    // 倒计时
    private CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {

        // Each tick shows the whole seconds left and keeps Send unclickable; the null check lets a
        // tick that fires after the views are unbound do nothing.
        @Override
        public void onTick(long millisUntilFinished) {
            // 正在倒计时
            if (tvSend != null) {
                // Integer division floors, so 59999 ms left shows "59S".
                tvSend.setText(millisUntilFinished / 1000 + "S");
                tvSend.setTextColor(ContextCompat.getColor(context, R.color.color_ff5500));
                tvSend.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            // 完成倒计时
            if (tvSend != null) {
                // On finish the label returns to the plain send text and Send can be clicked
                // again; requestSendCode also calls this directly to reset after a refused
                // account.
                tvSend.setText(R.string.send);
                tvSend.setTextColor(ContextCompat.getColor(context, R.color.color_ff5500));
                tvSend.setClickable(true);
            }
        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * 邮箱注册
     *
     * @param type 类型 1-邮箱
     */
    private void submitEmailRegister(int type) {
        // All inputs are trimmed, so an entry of only spaces counts as empty and surrounding
        // spaces are never sent.
        String email = edTextEmail.getText().toString().trim();
        String code = edTextCode.getText().toString().trim();
        String pwd = edTextPwd.getText().toString().trim();
        String confirmPwd = edTextConfirmPwd.getText().toString().trim();
        String invite = edTextInvite.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            showToast(R.string.email_null);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.code_null);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(R.string.pwd_null);
            return;
        }
        // An empty confirmation shows the same message as an empty password.
        if (TextUtils.isEmpty(confirmPwd)) {
            showToast(R.string.pwd_null);
            return;
        }
        // Checks that the two entries match before checking length, so two different short
        // passwords report a mismatch rather than a length error.
        if (!pwd.equals(confirmPwd)) {
            showToast(R.string.pwd_valid2);
            return;
        }
        // The length must be 6 to 20 inclusive after trimming, e.g. "abc12" (5) is refused and
        // "abc123" (6) passes.
        if (pwd.length() < 6 || pwd.length() > 20) {
            showToast(R.string.pwd_valid_length);
            return;
        }

        // Email registration sends an empty locale; only the phone path passes the picked locale.
        submitRegistration(type, invite, email, "", code, pwd);
    }

    /**
     * 手机号注册
     *
     * @param type 类型 1-邮箱 2-手机
     */
    private void submitPhoneRegister(int type) {
        String phone = edTextPhone.getText().toString().trim();
        String code = edTextCode.getText().toString().trim();
        String pwd = edTextPwd.getText().toString().trim();
        String confirmPwd = edTextConfirmPwd.getText().toString().trim();
        String invite = edTextInvite.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.phone_null);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.code_null);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(R.string.pwd_null);
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            showToast(R.string.pwd_null);
            return;
        }
        if (!pwd.equals(confirmPwd)) {
            showToast(R.string.pwd_valid2);
            return;
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            showToast(R.string.pwd_valid_length);
            return;
        }

        // Here locale is the field set by the area picker, or "zh_CN" if no area was picked.
        submitRegistration(type, invite, phone, locale, code, pwd);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each count variable is a 0/1 flag for whether one trimmed field is non-empty: email,
        // phone, password, code, confirm password in that order.
        int count = 0;
        int count1 = 0;
        int count2 = 0;
        int count3 = 0;
        int count4 = 0;
        String etEmailString = edTextEmail.getText().toString().trim();
        String etPhoneString = edTextPhone.getText().toString().trim();
        String etPwdString = edTextPwd.getText().toString().trim();
        String etCodeString = edTextCode.getText().toString().trim();
        String etConfirmPwdString = edTextConfirmPwd.getText().toString().trim();

        if (etEmailString.length() > 0) {
            count = 1;
        }
        if (etPhoneString.length() > 0) {
            count1 = 1;
        }
        if (etPwdString.length() > 0) {
            count2 = 1;
        }
        if (etCodeString.length() > 0) {
            count3 = 1;
        }
        if (etConfirmPwdString.length() > 0) {
            count4 = 1;
        }

        // The mode decides whether the email or the phone flag gates Send and Next.
        if (registerMode == 0) {
            if (count != 0) {
                tvSend.setEnabled(true);
            } else {
                tvSend.setEnabled(false);
            }
            // A bitwise AND of 0/1 flags is non-zero only when every flag is 1, e.g. email "a@b",
            // code "", password "x" gives 1&0&1 = 0, so Next stays disabled. The confirm field
            // does not gate Next.
            if ((count & count3 & count2) != 0) {
                tvNext.setEnabled(true);
            } else {
                tvNext.setEnabled(false);
            }
            if (count != 0) {
                // Highlights the account label while the account field has text and greys it when
                // empty.
                tvEmailTip.setTextColor(getResources().getColor(R.color.color_ff5500));
            } else {
                tvEmailTip.setTextColor(getResources().getColor(R.color.color_6D7994));
            }
        } else if (registerMode == 1) {
            if (count1 != 0) {
                tvSend.setEnabled(true);
            } else {
                tvSend.setEnabled(false);
            }
            if ((count1 & count3 & count2) != 0) {
                tvNext.setEnabled(true);
            } else {
                tvNext.setEnabled(false);
            }
            // In phone mode the same tvEmailTip label is reused; its text was switched to the
            // mobile caption by the mode toggle.
            if (count1 != 0) {
                tvEmailTip.setTextColor(getResources().getColor(R.color.color_ff5500));
            } else {
                tvEmailTip.setTextColor(getResources().getColor(R.color.color_6D7994));
            }
        }
        if (count2 != 0) {
            tvPwd.setTextColor(getResources().getColor(R.color.color_ff5500));
        } else {
            tvPwd.setTextColor(getResources().getColor(R.color.color_6D7994));
        }
        if (count3 != 0) {
            tvValidate.setTextColor(getResources().getColor(R.color.color_ff5500));
        } else {
            tvValidate.setTextColor(getResources().getColor(R.color.color_6D7994));
        }
        // The confirm-password flag only colours its label and is not part of the Next condition.
        if (count4 != 0) {
            tvConfirmPwd.setTextColor(getResources().getColor(R.color.color_ff5500));
        } else {
            tvConfirmPwd.setTextColor(getResources().getColor(R.color.color_6D7994));
        }
    }

    @Override
    public void initBeforeView() {

        // Keeps agreed in step with the checkbox so submitRegistration can read it without
        // touching the view.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    agreed = true;
                } else {
                    agreed = false;
                }
            }
        });

        // Both password fields are set to sans-serif at start so they match the font used after
        // each show/hide toggle.
        edTextPwd.setTypeface(Typeface.SANS_SERIF);
        edTextConfirmPwd.setTypeface(Typeface.SANS_SERIF);

        //监听复选框，显示密码
        cbPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Switching the input type between visible and hidden password can change the
                    // font, so the sans-serif typeface is set again right after each switch.
                    edTextPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edTextPwd.setTypeface(Typeface.SANS_SERIF);
                } else {
                    edTextPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edTextPwd.setTypeface(Typeface.SANS_SERIF);
                }
            }
        });
        //监听复选框，显示密码
        cbConfirmPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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

        // Registered last, after the checkbox listeners, so any later edit in these five fields
        // re-runs afterTextChanged.
        edTextEmail.addTextChangedListener(this);
        edTextPhone.addTextChangedListener(this);
        edTextPwd.addTextChangedListener(this);
        edTextCode.addTextChangedListener(this);
        edTextConfirmPwd.addTextChangedListener(this);

    }


    /**
     * 开始倒计时
     */
    public void startCountDown() {
        // Cancelling first restarts the countdown from a full 60 seconds even if one is running.
        countDownTimer.cancel();
        // A manual first tick shows "60S" and disables Send at once instead of waiting for the
        // timer's own first tick.
        countDownTimer.onTick(1000 * 60);
        countDownTimer.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 matches the request code used when the area picker is opened from tv_area.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            String countryCode = data.getStringExtra("countryCode");
            String locale = data.getStringExtra("locale");
            tvArea.setText("+" + countryCode);
            // Stores the picked locale for later phone requests; the local variable of the same
            // name shadows the field here.
            this.locale = locale;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 定时器不为空
        if (countDownTimer != null) {
            // 取消倒计时
            countDownTimer.cancel();
            // Set to null after cancelling, so the server callbacks that check for null skip
            // resetting a timer that no longer exists.
            countDownTimer = null;
        }
    }

    @OnClick({R.id.iv_delete, R.id.tv_next, R.id.tv_p_register, R.id.tv_send, R.id.tv_area,R.id.tv_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.tv_p_register:
                int remainder;
                // The first tap makes clickCount 1 (odd) and switches to phone mode; a second tap
                // makes it 2 (even) and returns to email mode.
                clickCount++;
                remainder = clickCount % 2;
                if (remainder == 0) {
                    registerMode = 0;
                    edTextEmail.setFocusable(true);
                    edTextEmail.setVisibility(View.VISIBLE);
                    ll_phone.setVisibility(View.GONE);

                    // The header and toggle labels swap, so the toggle always offers the mode not
                    // currently shown.
                    tvERegister.setText(context.getResources().getString(R.string.e_register));
                    tvPRegister.setText(context.getResources().getString(R.string.p_register));
                    tvEmailTip.setText(context.getResources().getString(R.string.email_tv));
                    edTextCode.setHint(context.getResources().getString(R.string.v_code));
                } else {
                    registerMode = 1;
                    ll_phone.setVisibility(View.VISIBLE);
                    edTextPhone.setFocusable(true);
                    edTextEmail.setVisibility(View.GONE);

                    tvERegister.setText(context.getResources().getString(R.string.p_register));
                    tvPRegister.setText(context.getResources().getString(R.string.e_register));
                    tvEmailTip.setText(context.getResources().getString(R.string.mobile));
                    edTextCode.setHint(context.getResources().getString(R.string.mobile_validate));
                }
                break;

            case R.id.tv_next:
                // Chooses the path by whether the email field is on screen rather than by
                // registerMode; type 1 is email and 2 is phone.
                if (edTextEmail.isShown()) {
                    submitEmailRegister(1);
                } else {
                    submitPhoneRegister(2);
                }
                break;
            case R.id.tv_send:
                if (edTextEmail.isShown()) {
                    sendEmailCode(1);
                } else {
                    sendPhoneCode(2);
                }
                break;
            case R.id.tv_area:
                // Opens the country picker with request code 111; the result arrives in
                // onActivityResult.
                startActivityForResult(new Intent(getContext(), PickActivity.class).putExtra("type", "other"), 111);
                break;
            case R.id.tv_agree:
                // Chooses the privacy page by the stored language; a language that matches no
                // branch leaves privacyUrl as it was, null before any match.
                if(language.equals("en_US")){
                    privacyUrl ="https://www.exchange.example/en/privacyStatement";
                }else if(language.equals("ko_KR")){
                    privacyUrl ="https://www.exchange.example/en/privacyStatement";
                }else if(language.equals("vi_VN")){
                    privacyUrl ="https://www.exchange.example/en/privacyStatement";
                }else if(language.equals("zh_CN")){
                    privacyUrl ="https://www.exchange.example/cn/privacyStatement";
                }else if(language.equals("zh_TW")){
                    privacyUrl ="https://www.exchange.example/tw/privacyStatement";
                }

                // Opens the chosen page in the in-app web view with a localized title.
                startActivity(new Intent(getActivity(), MyWebViewActivity.class)
                        .putExtra("title", context.getResources().getString(R.string.safe_notice))
                        .putExtra("path", privacyUrl)

                );
                break;
        }
    }

    /**
     * 发送验证码(邮箱)
     *
     * @param type 类型 1-邮箱
     */
    public void sendEmailCode(int type) {
        String email = edTextEmail.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            showToast(R.string.email_null);
            return;
        }
        // The countdown starts before any server reply, so Send is disabled at once;
        // requestSendCode resets it if the server refuses the account.
        startCountDown();

        requestSendCode(type, email, "speedRegisterEmail");
    }

    /**
     * 请求发送验证码
     *
     * @param type    类型 1-邮箱 2-手机
     * @param account 邮箱或手机号
     * @param action  speedRegisterPhone（手机），speedRegisterEmail（邮箱）
     */
    private void requestSendCode(int type, String account, String action) {
        // Checks the account with the server first and asks for a code only if that check returns
        // code "0".
        LanveTecUtils.checkRegisterAccount(account,new LanveTecStringCallBack(getActivity()) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                // A network failure only shows a toast; the countdown started earlier keeps
                // running.
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    sendVerifyCode(type, account, action);
                } else {
                    // On refusal, shows the server message, then cancels the timer and calls
                    // onFinish so Send becomes clickable again at once.
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                }
            }

        });
    }

    private void sendVerifyCode(int type, String account, String action) {
        // 邮箱
        if (type == 1) {
            LanveTecUtils.sendEmailVerifyCode(type,account,action, new LanveTecStringCallBack(getActivity(), true) {

                @Override
                public void handleError(Call call, Exception e, int id) {
                    showToast(context.getResources().getString(R.string.connect_error));
                }

                @Override
                public void onResponse(String response, int id) {
                    ResultObj resultObj = JsonProvider.parseResult(response);
                    // A reply with code "0" needs no action; any other code shows the server
                    // message.
                    if (!"0".equals(resultObj.getCode())) {
                        openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                    }
                }
            });
            // 手机
        }else {
            LanveTecUtils.sendPhoneVerifyCode(type,account,action,locale,new LanveTecStringCallBack(getActivity(), true) {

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
    }

    /**
     * 提交注册请求
     *
     * @param type     类型 1-邮箱 2-手机
     * @param invite   邀请码
     * @param account  手机号或邮箱号
     * @param code     验证码
     * @param password 密码
     */
    private void submitRegistration(int type, String invite, String account, String locale, String code, String password) {

        // The agreement check runs here, after local validation, so the agreement toast only
        // appears once the form itself is valid.
        if(!agreed){
            showToast(context.getResources().getString(R.string.agree_tip));
            return;
        }
        LanveTecUtils.speedRegister(type,invite,account,locale,code,password,new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }
            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                // Code "0" means the account was created and the host activity is closed; any
                // other code shows the server message and keeps the form.
                if ("0".equals(resultObj.getCode())) {
                    getActivity().finish();
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * 发送验证码(手机号)
     *
     * @param type 类型 2-手机
     */
    public void sendPhoneCode(int type) {
        String phone = edTextPhone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.phone_null);
            return;
        }
        // Same flow as sendEmailCode: countdown first, then the account check, with the phone
        // action name.
        startCountDown();

        requestSendCode(type, phone, "speedRegisterPhone");
    }
}
