/*
 * Runs one of four account flows on a single screen, chosen by the "verType" intent extra: binding
 * an email, changing an email, binding a phone or changing a phone. initBeforeView reads the type,
 * shows the matching fields and registers the fragment as text watcher on all six inputs, so
 * afterTextChanged can enable the send and next buttons from which fields are filled. Each send
 * button starts its own 60-second countdown and fires a request; the main send first checks the
 * target account and only then asks for a bind code. Next submits the confirm call, which on a "0"
 * result posts an event bus event and finishes the activity.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.lanvetec.pro.provider.bean.BaseEventBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.views.ClearEditText;

import okhttp3.Call;

/**
 * 获取验证码
 */
public class Fragment_Sms_Ver extends BaseFragment implements TextWatcher {


    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.edText_email)
    ClearEditText edTextEmail;
    @BindView(R.id.edText_p_code)
    ClearEditText edTextPCode;
    @BindView(R.id.edText_old_code)
    ClearEditText edText_old_code;
    @BindView(R.id.edText_phone)
    ClearEditText edTextPhone;
    @BindView(R.id.tv_p_send)
    TextView tvPsend;
    @BindView(R.id.tv_old_send)
    TextView tv_old_send;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.iv_country)
    ImageView ivCountry;
    @BindView(R.id.rl_old)
    RelativeLayout rl_old;
    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;
    @BindView(R.id.ll_check_phone_code)
    LinearLayout ll_check_phone_code;
    @BindView(R.id.ed_check_phone_code)
    EditText ed_check_phone_code;
    @BindView(R.id.tv_check_phone_code)
    TextView tv_check_phone_code;
    @BindView(R.id.ll_check_email_code)
    LinearLayout ll_check_email_code;
    @BindView(R.id.ed_check_email_code)
    EditText ed_check_email_code;
    @BindView(R.id.tv_check_email_code)
    TextView tv_check_email_code;
    @BindView(R.id.tv_email_tip)
    TextView tv_email_tip;
    @BindView(R.id.tv_old)
    TextView tv_old;
    /**
     * Replaced by the "locale" extra returned from the country picker (request code 111) and
     * passed into the phone send and phone confirm calls; the email flows never read it.
     */
    private String locale = "zh_CN";
    /**
     * Defaults to 0 when the extra is missing; a value outside 0 to 3 matches no branch, so
     * afterTextChanged toggles nothing and the type-dependent clicks send nothing.
     */
    private int verificationType = 0;//0:bindemail 1:modifyemail 2:bindphone 3:modifyphone

    /**
     * Countdown for the main send button: 60000 ms total with a tick every 1000 ms, so the button
     * is locked for about a minute after each send.
     */
    private CountDownTimer pSendTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {  //用毫秒做单位返回剩余时间
            // The bound view can be null when a tick or finish arrives after the view is gone, so
            // every callback checks it before touching it.
            if (tvPsend != null) {
                // Integer division drops the fraction, e.g. a tick at 59400 ms shows "59S";
                // startPSendTimer calls this with 60000 directly, giving "60S" at once.
                tvPsend.setText(millisUntilFinished / 1000 + "S");
                tvPsend.setTextColor(ContextCompat.getColor(context, R.color.color_ff5500));
                tvPsend.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            // Puts back the send label and makes the button clickable again; the color is the same
            // one used while counting.
            if (tvPsend != null) {
                tvPsend.setText(R.string.send);
                tvPsend.setTextColor(ContextCompat.getColor(context, R.color.color_ff5500));
                tvPsend.setClickable(true);
            }
        }
    };

    /**
     * Same 60-second lock as pSendTimer, applied to tv_old_send, the button that sends the code
     * for the old account in the two modify flows.
     */
    private CountDownTimer oldSendTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {  //用毫秒做单位返回剩余时间
            if (tv_old_send != null) {
                tv_old_send.setText(millisUntilFinished / 1000 + "S");
                tv_old_send.setTextColor(ContextCompat.getColor(context, R.color.color_ff5500));
                tv_old_send.setClickable(false);
            }

        }

        @Override
        public void onFinish() {
            if (tv_old_send != null) {
                tv_old_send.setText(R.string.send);
                tv_old_send.setTextColor(ContextCompat.getColor(context, R.color.color_ff5500));
                tv_old_send.setClickable(true);
            }
        }
    };

    /**
     * 60-second lock for tv_check_phone_code, the extra phone check code used by types 0 and 3.
     */
    private CountDownTimer checkPhoneTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {  //用毫秒做单位返回剩余时间
            if (tv_check_phone_code != null) {
                tv_check_phone_code.setText(millisUntilFinished / 1000 + "S");
                tv_check_phone_code.setTextColor(ContextCompat.getColor(context, R.color.color_ff5500));
                tv_check_phone_code.setClickable(false);
            }

        }

        @Override
        public void onFinish() {
            if (tv_check_phone_code != null) {
                tv_check_phone_code.setText(R.string.send);
                tv_check_phone_code.setTextColor(ContextCompat.getColor(context, R.color.color_ff5500));
                tv_check_phone_code.setClickable(true);
            }
        }
    };

    /**
     * 60-second lock for tv_check_email_code, the extra email check code used by types 1 and 2.
     */
    private CountDownTimer checkEmailTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {  //用毫秒做单位返回剩余时间
            if (tv_check_email_code != null) {
                tv_check_email_code.setText(millisUntilFinished / 1000 + "S");
                tv_check_email_code.setTextColor(ContextCompat.getColor(context, R.color.color_ff5500));
                tv_check_email_code.setClickable(false);
            }

        }

        @Override
        public void onFinish() {
            if (tv_check_email_code != null) {
                tv_check_email_code.setText(R.string.send);
                tv_check_email_code.setTextColor(ContextCompat.getColor(context, R.color.color_ff5500));
                tv_check_email_code.setClickable(true);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sms_ver;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


    }

    /**
     * Every watched field shares this callback, so each edit recomputes all six flags from the
     * current text; trim means a field holding only spaces counts as empty. Only tvPsend and
     * tvNext are toggled here, through setEnabled, while the timers change setClickable on their
     * own buttons, so the two properties are set separately.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        boolean isPhone = edTextPhone.getText().toString().trim().length() > 0;
        boolean isEmail = edTextEmail.getText().toString().trim().length() > 0;
        boolean isCode = edTextPCode.getText().toString().trim().length() > 0;
        boolean isOldCode = edText_old_code.getText().toString().trim().length() > 0;
        boolean isCheckPhone = ed_check_phone_code.getText().toString().trim().length() > 0;
        boolean isCheckEmail = ed_check_email_code.getText().toString().trim().length() > 0;
        // Binding an email: sending needs an email, and next needs the email, the code sent to it
        // and the phone check code.
        if (verificationType == 0) {
            if (isEmail) {
                tvPsend.setEnabled(true);
            } else {
                tvPsend.setEnabled(false);
            }
            if (isEmail & isCode & isCheckPhone) {
                tvNext.setEnabled(true);
            } else {
                tvNext.setEnabled(false);
            }
        } else if (verificationType == 1) {
            if (isEmail) {
                tvPsend.setEnabled(true);
            } else {
                tvPsend.setEnabled(false);
            }
            if (isEmail & isCode & isOldCode & isCheckEmail) {
                tvNext.setEnabled(true);
            } else {
                tvNext.setEnabled(false);
            }
        } else if (verificationType == 2) {
            if (isPhone) {
                tvPsend.setEnabled(true);
            } else {
                tvPsend.setEnabled(false);
            }
            if (isPhone & isCode & isCheckEmail) {
                tvNext.setEnabled(true);
            } else {
                tvNext.setEnabled(false);
            }
        } else if (verificationType == 3) {
            if (isPhone) {
                tvPsend.setEnabled(true);
            } else {
                tvPsend.setEnabled(false);
            }
            if (isPhone & isCode & isOldCode & isCheckPhone) {
                tvNext.setEnabled(true);
            } else {
                tvNext.setEnabled(false);
            }
        }

    }

    /**
     * Only request code 111, the one started from tv_area, is handled, and only on RESULT_OK; the
     * country code gets a "+" prefix, e.g. "44" becomes "+44".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                String code = data.getStringExtra("countryCode");
                String locale1 = data.getStringExtra("locale");
                tvArea.setText("+" + code);
                locale = locale1;
            }
        }
    }

    /**
     * Cancelling stops ticks from reaching the views after the fragment is destroyed. The first
     * two timers are also set to null, which the null check in requestSmsCode relies on; the check
     * timers are only cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pSendTimer != null) {
            pSendTimer.cancel();
            pSendTimer = null;
        }
        if (oldSendTimer != null) {
            oldSendTimer.cancel();
            oldSendTimer = null;
        }
        checkPhoneTimer.cancel();
        checkEmailTimer.cancel();
    }

    /**
     * One handler dispatches all clicked views by id; what each button sends depends on
     * verificationType.
     */
    @OnClick({R.id.iv_delete, R.id.tv_check_email_code, R.id.tv_next, R.id.tv_check_phone_code, R.id.tv_area, R.id.tv_old_send, R.id.tv_p_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The delete icon closes the whole hosting activity, not just this fragment.
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.tv_p_send: {
                // The countdown starts before the request, so the button locks at once; if the
                // account check in requestSmsCode fails, that method resets it. Types 0 and 1 both
                // send the email field with "bind_email", and types 2 and 3 the phone field with
                // "bind_phone".
                startPSendTimer();
                if (verificationType == 0) {
                    requestSmsCode(edTextEmail.getText().toString().trim(), "bind_email");
                } else if (verificationType == 1) {
                    requestSmsCode(edTextEmail.getText().toString().trim(), "bind_email");
                } else if (verificationType == 2) {
                    requestSmsCode(edTextPhone.getText().toString().trim(), "bind_phone");
                } else if (verificationType == 3) {
                    requestSmsCode(edTextPhone.getText().toString().trim(), "bind_phone");
                }
                break;
            }
            case R.id.tv_area:
                // The picker is started with type "other", and the result comes back in
                // onActivityResult under the same code 111.
                startActivityForResult(new Intent(getContext(), PickActivity.class).putExtra("type", "other"), 111);
                break;
            // The countdown starts for every type, but a request goes out only for types 1 and 3,
            // the two flows where the old-code row is shown.
            case R.id.tv_old_send:
                startOldSendTimer();
                if (verificationType == 1) {
                    requestVerifyCode("verify_rebind_email", "phone");
                } else if (verificationType == 3) {
                    requestVerifyCode("verify_rebind_phone", "email");
                }
                break;
            // Sends the email check code for types 1 and 2, the flows that show
            // ll_check_email_code; other types only start the countdown.
            case R.id.tv_check_email_code:
                startCheckEmailTimer();
                if (verificationType == 1) {
                    requestVerifyCode("verify_rebind_email", "email");
                } else if (verificationType == 2) {
                    requestVerifyCode("verify_bind_phone", "email");
                }
                break;
            // Sends the phone check code for types 0 and 3, the flows that show
            // ll_check_phone_code.
            case R.id.tv_check_phone_code:
                startCheckPhoneTimer();
                if (verificationType == 0) {
                    requestVerifyCode("verify_bind_email", "phone");
                } else if (verificationType == 3) {
                    requestVerifyCode("verify_rebind_phone", "phone");
                }
                break;
            // Gathers the trimmed field values for the current type and hands them to the matching
            // confirm call; the phone flows also pass locale.
            case R.id.tv_next:
                if (verificationType == 0) {
                    bindEmailConfirm(edTextEmail.getText().toString().trim(), edTextPCode.getText().toString().trim(), ed_check_phone_code.getText().toString().trim());
                } else if (verificationType == 1) {
                    modifyEmailConfirm(edTextEmail.getText().toString().trim(), edTextPCode.getText().toString().trim(), edText_old_code.getText().toString().trim(), ed_check_email_code.getText().toString().trim());
                } else if (verificationType == 2) {
                    final String phone = edTextPhone.getText().toString().trim();
                    String smscode = edTextPCode.getText().toString().trim();
                    String code = ed_check_email_code.getText().toString().trim();
                    bindPhoneConfirm(phone, smscode, locale, code);
                } else if (verificationType == 3) {
                    String phone = edTextPhone.getText().toString().trim();
                    String code = edTextPCode.getText().toString().trim();
                    String email_code = edText_old_code.getText().toString().trim();
                    String phone_code = ed_check_phone_code.getText().toString().trim();
                    modifyPhoneConfirm(phone, code, locale, email_code, phone_code);
                }
                break;
        }
    }

    /**
     * cancel restarts a countdown that is already running, and the direct onTick(60000) shows
     * "60S" and blocks clicks before the first real tick arrives.
     */
    public void startPSendTimer() {
        pSendTimer.cancel();
        pSendTimer.onTick(60000);
        pSendTimer.start();
    }

    /**
     * Same restart pattern for the old-account send button.
     */
    public void startOldSendTimer() {
        oldSendTimer.cancel();
        oldSendTimer.onTick(60000);
        oldSendTimer.start();
    }

    /**
     * Same restart pattern for the email check button.
     */
    public void startCheckEmailTimer() {
        checkEmailTimer.cancel();
        checkEmailTimer.onTick(60000);
        checkEmailTimer.start();
    }

    /**
     * Same restart pattern for the phone check button.
     */
    public void startCheckPhoneTimer() {
        checkPhoneTimer.cancel();
        checkPhoneTimer.onTick(60000);
        checkPhoneTimer.start();
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode(String url, String type) {
        // The url and type strings go to LanveTecUtils.sendVerifyCode as given; any result code
        // other than "0" opens the error page with the server's code and message, and the
        // countdown keeps running either way.
        LanveTecUtils.sendVerifyCode(url, type, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if (!"0".equals(obj.getCode())) {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }

            }
        });
    }

    /**
     * The callback here is built with only the activity, unlike the other requests, which also
     * pass true.
     */
    private void requestSmsCode(final String target, final String toBindType) {
        // 先校验目标账号，成功后再发送绑定验证码
        LanveTecUtils.checkRegisterAccount(target, new LanveTecStringCallBack(getActivity()) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                // The branch reads verificationType and locale when the response arrives, not when
                // the button was pressed, so a country picked in between is the one sent.
                ResultObj obj = JsonProvider.parseResult(response);
                // Types 0 and 1 go on to the email code request and types 2 and 3 to the phone
                // code request; toBindType is passed through unchanged.
                if ("0".equals(obj.getCode())) {
                    if (verificationType == 0) {
                        bindEmailRequest(target, toBindType);
                    } else if (verificationType == 1) {
                        bindEmailRequest(target, toBindType);
                    } else if (verificationType == 2) {
                        bindPhoneRequest(target, toBindType, locale);
                    } else if (verificationType == 3) {
                        bindPhoneRequest(target, toBindType, locale);
                    }

                } else {
                    // On a failed check the countdown is cancelled and onFinish is called by hand,
                    // so the send button shows its label and is clickable again at once; the null
                    // check is needed because onDestroy sets this timer to null.
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                    if (pSendTimer != null) {
                        pSendTimer.cancel();
                        pSendTimer.onFinish();
                    }
                }
            }
        });
    }

    /**
     * Reads the type from the hosting activity's intent, so that activity must carry "verType";
     * without it the type stays 0 and the layout's own visibility is left as it is.
     */
    @Override
    public void initBeforeView() {
        if (getActivity().getIntent().hasExtra("verType")) {
            verificationType = getActivity().getIntent().getIntExtra("verType", 0);
            // Binding an email: only the email input and the phone check row are shown; the phone
            // row and old-code row are hidden.
            if (verificationType == 0) {
                edTextEmail.setVisibility(View.VISIBLE);
                ll_phone.setVisibility(View.GONE);
                tv_old.setVisibility(View.GONE);
                rl_old.setVisibility(View.GONE);
                tv_email_tip.setText(context.getResources().getString(R.string.email_tv));
                ll_check_phone_code.setVisibility(View.VISIBLE);
                tv_title.setText(getActivity().getResources().getString(R.string.bind_email));
            } else if (verificationType == 1) {
                edTextEmail.setVisibility(View.VISIBLE);
                ll_phone.setVisibility(View.GONE);
                tv_old.setVisibility(View.VISIBLE);
                rl_old.setVisibility(View.VISIBLE);
                edText_old_code.setHint(context.getResources().getString(R.string.mod_phone_tip));
                ll_check_email_code.setVisibility(View.VISIBLE);
                tv_email_tip.setText(context.getResources().getString(R.string.e_find));
                tv_title.setText(getActivity().getResources().getString(R.string.mod_email));
            } else if (verificationType == 2) {
                ll_check_email_code.setVisibility(View.VISIBLE);
                edTextEmail.setVisibility(View.GONE);
                ll_phone.setVisibility(View.VISIBLE);
                tv_old.setVisibility(View.GONE);
                rl_old.setVisibility(View.GONE);
                tv_email_tip.setText(context.getResources().getString(R.string.mobile));
                tv_title.setText(getActivity().getResources().getString(R.string.bind_phone));
            } else if (verificationType == 3) {
                edTextEmail.setVisibility(View.GONE);
                ll_phone.setVisibility(View.VISIBLE);
                tv_old.setVisibility(View.VISIBLE);
                rl_old.setVisibility(View.VISIBLE);
                edText_old_code.setHint(context.getResources().getString(R.string.mod_email_tip));
                ll_check_phone_code.setVisibility(View.VISIBLE);
                tv_email_tip.setText(context.getResources().getString(R.string.p_find));
                tv_title.setText(getActivity().getResources().getString(R.string.mod_phone));
            }
        }
        // All six inputs report to this fragment, so afterTextChanged decides the button state
        // whichever field changes; this runs whether or not the extra was present.
        ed_check_phone_code.addTextChangedListener(this);
        ed_check_email_code.addTextChangedListener(this);
        edTextPhone.addTextChangedListener(this);
        edTextEmail.addTextChangedListener(this);
        edTextPCode.addTextChangedListener(this);
        edText_old_code.addTextChangedListener(this);
    }

    /**
     * 绑定邮箱信息
     */
    private void bindEmailRequest(String email, String code) {
        // Asks the server for an email code, passing 1, the address and the bind type string; a
        // success shows nothing, and only a non-"0" code opens the error page.
        LanveTecUtils.sendEmailVerifyCode(1, email, code, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if (!"0".equals(obj.getCode())) {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * 激活邮箱信息
     */
    private void bindEmailConfirm(final String email, String password, String code) {
        // On a "0" result posts event 24 carrying the email, typed with the mod_email string, and
        // then closes the activity; any other code opens the error page and leaves the screen open
        // for another try.
        LanveTecUtils.bindEmail(email, password, code, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    BaseEventBean bean = new BaseEventBean(email);
                    bean.setType(context.getResources().getString(R.string.mod_email));
                    EventBusUtil.post(new Event(24, bean));
                    getActivity().finish();
                } else {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Sends the new email, its code, the old-account code and the email check code; on success it
     * posts the same event 24 as bindEmailConfirm and closes the activity.
     */
    private void modifyEmailConfirm(final String email, String password, String old_code, String email_code) {
        LanveTecUtils.modifyEmail(email, password, old_code, email_code, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    BaseEventBean bean = new BaseEventBean(email);
                    bean.setType(context.getResources().getString(R.string.mod_email));
                    EventBusUtil.post(new Event(24, bean));
                    getActivity().finish();
                } else {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Phone version of bindEmailRequest: the locale from the country picker goes with the number,
     * and success again shows nothing.
     */
    private void bindPhoneRequest(String phone, String code, String locale) {
        LanveTecUtils.sendPhoneVerifyCode(1, phone, code, locale, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if (!"0".equals(obj.getCode())) {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * 绑定手机号
     */
    private void bindPhoneConfirm(final String phone, String code, String locale, String msg_code) {
        // On success posts event 23 carrying the phone number, typed with the mod_phone string,
        // and closes the activity; failures open the error page.
        LanveTecUtils.bindPhone(phone, code, locale, msg_code, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    BaseEventBean bean = new BaseEventBean(phone);
                    bean.setType(context.getResources().getString(R.string.mod_phone));
                    EventBusUtil.post(new Event(23, bean));
                    getActivity().finish();
                } else {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Sends the phone, its code, locale, the old-account code and the phone check code; a "0"
     * result posts the same event 23 as bindPhoneConfirm and closes the activity.
     */
    private void modifyPhoneConfirm(final String phone, String code, String locale, String msg_code, String phone_code) {
        LanveTecUtils.modifyPhone(phone, code, locale, msg_code, phone_code, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    BaseEventBean bean = new BaseEventBean(phone);
                    bean.setType(context.getResources().getString(R.string.mod_phone));
                    EventBusUtil.post(new Event(23, bean));
                    getActivity().finish();
                } else {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }
}
