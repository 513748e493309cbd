/*
 * Runs the sign-up form for either an email or a phone account, with a text link to switch between
 * them. Every edit to the four inputs reruns afterTextChanged, which enables Next once the active
 * identifier and the password are non-empty and highlights the labels of filled fields. Next
 * validates the input. registerUser then checks the agreement flag and asks the server whether the
 * account can be registered. On success, sendRegisterRequest requests a verification code and
 * opens the verification screen with the entered data. The country picker returns a dialling code
 * and locale through onActivityResult, and a registration-finished event closes this screen.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.lanvetec.pro.personinfo.Activity_Person_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.Validator;
import com.lanvetec.pro.views.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class Fragment_Email_Register extends BaseFragment implements TextWatcher {

    /**
     * Read once when the fragment instance is created; it is used only to choose the agreement and
     * privacy pages.
     */
    private String languageCode = SPUtils.getInstance().getString("language");

    @BindView(R.id.tv_p_register)
    TextView tvPRegister;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.check)
    CheckBox check;
    /**
     * The locale sent with phone verification requests and forwarded to the next screen. It starts
     * as zh_CN and is replaced by the picker result.
     */
    private String phoneLocale = "zh_CN";
    @BindView(R.id.cbPassword)
    CheckBox cbPassword;
    private String agreementUrl;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    /**
     * Parity decides the mode: the first tap gives 1 (odd, phone mode) and the second tap gives 2
     * (even, email mode).
     */
    private int pRegisterClickCount = 0;
    @BindView(R.id.edText_email)
    ClearEditText edTextEmail;
    @BindView(R.id.edText_phone)
    ClearEditText edTextPhone;
    @BindView(R.id.edText_invite)
    ClearEditText edTextInvite;
    @BindView(R.id.edText_pwd)
    ClearEditText edTextPwd;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_email_tip)
    TextView tvEmailTip;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    @BindView(R.id.tv_invite)
    TextView tv_invite;
    @BindView(R.id.ll_pwd_tip)
    LinearLayout ll_pwd_tip;
    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;
    @BindView(R.id.tv_service)
    TextView tv_service;
    @BindView(R.id.tv_agree)
    TextView tv_agree;

    /**
     * Read by afterTextChanged to decide which identifier field counts. tv_next instead decides by
     * whether the email field is shown; the toggle changes both together.
     */
    private int registerMode = 0;//0:email,1:phone
    /**
     * Mirrors the agreement checkbox. It starts true, so registration is allowed until the box
     * reports a change.
     */
    private boolean agreeChecked = true;

    @Override
    protected boolean isEventBusEnabled() {
        // Returns true so that onEventReceived is called for posted events.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_email_register;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initBeforeView() {
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    agreeChecked = true;
                } else {
                    agreeChecked = false;
                }
            }
        });
        // Sans-serif is set here and again after each input type switch below, because switching
        // to a password input type can reset the font to monospace.
        edTextPwd.setTypeface(Typeface.SANS_SERIF);
        cbPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    //显示密码
                    edTextPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edTextPwd.setTypeface(Typeface.SANS_SERIF);  //设置输入文本的字体样式
                } else {
                    //隐藏密码
                    edTextPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edTextPwd.setTypeface(Typeface.SANS_SERIF);  //设置输入文本的字体样式
                }
            }
        });
        // One TextWatcher, this fragment, serves all four fields. That is why afterTextChanged
        // recomputes every state from every field and ignores the Editable passed in.
        edTextEmail.addTextChangedListener(this);
        edTextPhone.addTextChangedListener(this);
        edTextPwd.addTextChangedListener(this);
        edTextInvite.addTextChangedListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 matches the request code given when the picker is launched from tv_area; other
        // results and cancelled picks are ignored.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            String countryNumber = data.getStringExtra("countryCode");
            String countryName = data.getStringExtra("locale");
            // For example, a returned countryCode of 44 is shown as +44.
            tvArea.setText("+" + countryNumber);
            phoneLocale = countryName;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.iv_delete, R.id.tv_area, R.id.tv_next, R.id.tv_login, R.id.tv_p_register, R.id.tv_service, R.id.tv_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.tv_area:
                startActivityForResult(new Intent(getContext(), PickActivity.class).putExtra("type", "other"), 111);
                break;
            case R.id.tv_login:
                getActivity().finish();
                break;
            case R.id.tv_p_register:
                pRegisterClickCount++;
                if (pRegisterClickCount % 2 == 0) {
                    registerMode = 0;
                    // Shows the identifier field for the new mode. tvPRegister then offers the
                    // other mode and tvEmailTip labels the current one.
                    edTextEmail.setFocusable(true);
                    edTextEmail.setVisibility(View.VISIBLE);
                    ll_phone.setVisibility(View.GONE);
                    tvPRegister.setText(context.getResources().getString(R.string.p_register));
                    tvEmailTip.setText(context.getResources().getString(R.string.e_find));
                } else {
                    registerMode = 1;
                    ll_phone.setVisibility(View.VISIBLE);
                    edTextPhone.setFocusable(true);
                    edTextEmail.setVisibility(View.GONE);
                    tvPRegister.setText(context.getResources().getString(R.string.e_register));
                    tvEmailTip.setText(context.getResources().getString(R.string.mobile));
                }
                break;
            case R.id.tv_next:
                // The mode is chosen by visibility: 0 for email and 1 for phone.
                // sendRegisterRequest later uses this to pick the verification channel.
                if (edTextEmail.isShown()) {
                    submitEmailRegister(0);
                } else {
                    submitPhoneRegister(1);
                }
                break;
            case R.id.tv_service:
                // Only the five listed language codes set a page. zh_CN and zh_TW each get their
                // own page, while en_US, ko_KR and vi_VN share one. Any other code leaves
                // agreementUrl as it was.
                if (languageCode.equals("en_US")) {
                    agreementUrl = "https://www.exchange.example/en/serviceAgreement";
                } else if (languageCode.equals("ko_KR")) {
                    agreementUrl = "https://www.exchange.example/en/serviceAgreement";
                } else if (languageCode.equals("vi_VN")) {
                    agreementUrl = "https://www.exchange.example/en/serviceAgreement";
                } else if (languageCode.equals("zh_CN")) {
                    agreementUrl = "https://www.exchange.example/cn/serviceAgreement";
                } else if (languageCode.equals("zh_TW")) {
                    agreementUrl = "https://www.exchange.example/tw/serviceAgreement";
                }
                startActivity(new Intent(getActivity(), MyWebViewActivity.class)
                        .putExtra("title", context.getResources().getString(R.string.service_txt))
                        .putExtra("path", agreementUrl));
                break;
            case R.id.tv_agree:
                // Same language mapping as the service link, but pointing at the privacy
                // statement.
                if (languageCode.equals("en_US")) {
                    agreementUrl = "https://www.exchange.example/en/privacyStatement";
                } else if (languageCode.equals("ko_KR")) {
                    agreementUrl = "https://www.exchange.example/en/privacyStatement";
                } else if (languageCode.equals("vi_VN")) {
                    agreementUrl = "https://www.exchange.example/en/privacyStatement";
                } else if (languageCode.equals("zh_CN")) {
                    agreementUrl = "https://www.exchange.example/cn/privacyStatement";
                } else if (languageCode.equals("zh_TW")) {
                    agreementUrl = "https://www.exchange.example/tw/privacyStatement";
                }
                startActivity(new Intent(getActivity(), MyWebViewActivity.class)
                        .putExtra("title", context.getResources().getString(R.string.private_txt))
                        .putExtra("path", agreementUrl));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onEventReceived(Event event) {
        // 56: registration finished
        if (event.getCode() == 56) {
            getActivity().finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each status means the trimmed text is non-empty, so a field containing only spaces
        // counts as empty.
        boolean email_status = edTextEmail.getText().toString().trim().length() > 0;
        boolean phone_status = edTextPhone.getText().toString().trim().length() > 0;
        boolean pwd_status = edTextPwd.getText().toString().trim().length() > 0;
        boolean invite_status = edTextInvite.getText().toString().trim().length() > 0;

        if (registerMode == 0) {
            // In email mode, Next needs the email and the password; the phone field is ignored
            // even if it is filled.
            if (email_status & pwd_status) {
                tvNext.setEnabled(true);
            } else {
                tvNext.setEnabled(false);
            }
            if (email_status) {
                tvEmailTip.setTextColor(getResources().getColor(R.color.color_ff9100));
            } else {
                tvEmailTip.setTextColor(getResources().getColor(R.color.color_333333));
            }
        } else {
            if (phone_status & pwd_status) {
                tvNext.setEnabled(true);
            } else {
                tvNext.setEnabled(false);
            }
            if (phone_status) {
                tvEmailTip.setTextColor(getResources().getColor(R.color.color_ff9100));
            } else {
                tvEmailTip.setTextColor(getResources().getColor(R.color.color_333333));
            }
        }
        // The password tip row shows only while a password is typed, in either mode.
        if (pwd_status) {
            tvPwd.setTextColor(getResources().getColor(R.color.color_ff9100));
            ll_pwd_tip.setVisibility(View.VISIBLE);
        } else {
            tvPwd.setTextColor(getResources().getColor(R.color.color_333333));
            ll_pwd_tip.setVisibility(View.GONE);
        }
        // The invite code is optional: it only recolours its label and never affects the Next
        // button.
        if (invite_status) {
            tv_invite.setTextColor(getResources().getColor(R.color.color_ff9100));
        } else {
            tv_invite.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    /**
     * Before the request, only emptiness and a length of 6 to 20 characters are checked; for
     * example, a 5-character password stops here with the length toast.
     */
    private void submitPhoneRegister(int type) {
        final String phone = edTextPhone.getText().toString().trim();
        final String pwd = edTextPwd.getText().toString().trim();
        final String inviteCode = edTextInvite.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.phone_null);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(R.string.pwd_null);
            return;
        } else if (pwd.length() < 6 || pwd.length() > 20) {
            showToast(R.string.pwd_valid_length);
            return;
        }

        registerUser(type, phone, pwd, inviteCode, "speedRegisterPhone");

    }

    private void submitEmailRegister(int type) {
        final String email = edTextEmail.getText().toString().trim();
        final String pwd = edTextPwd.getText().toString().trim();
        final String inviteCode = edTextInvite.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            showToast(R.string.email_null);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(R.string.pwd_null);
            return;
        } else if (pwd.length() < 6 || pwd.length() > 20) {
            showToast(R.string.pwd_valid_length);
            return;
        }
        // After the length check, the password must pass Validator.isValidPassword and the address
        // must pass Validator.isEmail. The first check that fails shows its own toast and stops.
        if (!Validator.isValidPassword(pwd)) {
            showToast(R.string.rule_pwd);
            return;
        }
        if (!Validator.isEmail(email)) {
            showToast(R.string.email_valid);
            return;
        }

        registerUser(type, email, pwd, inviteCode, "speedRegisterEmail");

    }

    // 注册
    private void registerUser(final int type, final String name, final String pwd, final String inviteCode, String path) {
        // Checked only after field validation, so an unticked agreement is reported only once the
        // inputs are valid.
        if (!agreeChecked) {
            showToast(R.string.agree_tip);
            return;
        }
        // Step one: the server checks the account name. Only a result code of "0" moves on to
        // sending a verification code; any other code goes to openPage with the server's message.
        LanveTecUtils.checkRegisterAccount(name, new LanveTecStringCallBack(getActivity()) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    sendRegisterRequest(name, type, pwd, inviteCode);
                } else {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }

    // 注册请求
    private void sendRegisterRequest(final String name, final int type, final String pwd, final String inviteCode) {
        // type 0 requests an email code; any other value requests a phone code that also carries
        // phoneLocale. Both success branches build the same Bundle.
        if (type == 0) {
            LanveTecUtils.sendEmailVerifyCode(1, name, "speedRegisterEmail", new LanveTecStringCallBack(getActivity(), true) {
                @Override
                public void onResponse(String response, int id) {
                    ResultObj obj = JsonProvider.parseResult(response);
                    if ("0".equals(obj.getCode())) {
                        // The bundle carries the name, password, invite code, locale and type, so
                        // the verification screen can complete registration without coming back
                        // here.
                        Bundle bundle = new Bundle();
                        bundle.putString("name", name);
                        bundle.putString("pwd", pwd);
                        bundle.putString("inviteCode", inviteCode);
                        bundle.putString("phoneLocal", phoneLocale);
                        bundle.putInt("type", type);
                        My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.EMAIL_VALIDE, bundle);
                        Map<String, String> map = new HashMap<>();
                        map.put("register", name);
                        // Analytics event recording the registered name, sent only after the code
                        // request succeeds.
                        MobclickAgent.onEvent(getActivity(), "_register", map);
                    } else {
                        openPage(obj.getCode(), obj.getMsg(), R.string.error);
                    }
                }

                @Override
                public void handleError(Call call, Exception e, int id) {
                    showToast(context.getResources().getString(R.string.connect_error));
                }
            });
        } else {
            LanveTecUtils.sendPhoneVerifyCode(1, name, "speedRegisterPhone", phoneLocale, new LanveTecStringCallBack(getActivity(), true) {
                @Override
                public void onResponse(String response, int id) {
                    ResultObj obj = JsonProvider.parseResult(response);
                    if ("0".equals(obj.getCode())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", name);
                        bundle.putString("pwd", pwd);
                        bundle.putString("inviteCode", inviteCode);
                        bundle.putString("phoneLocal", phoneLocale);
                        bundle.putInt("type", type);
                        My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.EMAIL_VALIDE, bundle);
                        Map<String, String> map = new HashMap<>();
                        map.put("register", name);
                        MobclickAgent.onEvent(getActivity(), "_register", map);
                    } else {
                        openPage(obj.getCode(), obj.getMsg(), R.string.error);
                    }
                }

                @Override
                public void handleError(Call call, Exception e, int id) {
                    showToast(context.getResources().getString(R.string.connect_error));
                }
            });
        }
    }

}
