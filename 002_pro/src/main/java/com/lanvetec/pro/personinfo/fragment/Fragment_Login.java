/*
 * Runs the login screen. The user can enter an email or phone number with a password, or sign in
 * through Facebook or Google. Each successful server login returns a token bean that goes through
 * handleLoginResult. Based on its accountType and verifyType, that step does one of three things:
 * stores the tokens, logs the websocket in and finishes the activity; opens the SMS verification
 * page; or shows a bottom popup where a code is entered and checked by submitVerifyCode. The saved
 * account list is loaded in initBeforeView and extended by saveAccount after a completed login.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;

import com.lanvetec.pro.BaseFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.personinfo.Activity_Person_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.AccountBean;
import com.lanvetec.pro.provider.bean.GoogleTokenBean;
import com.lanvetec.pro.provider.bean.TokenBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.DensityUtils;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.FunctionUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.Validator;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.lanvetec.pro.views.ClearEditText;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * Serves as the TextWatcher for the email, phone and password fields, which initBeforeView
 * registers. It also acts as the connection-failure listener that enableAutoManage needs when the
 * Google client is built.
 */
public class Fragment_Login extends BaseFragment implements TextWatcher, GoogleApiClient.OnConnectionFailedListener {
    @BindView(R.id.iv_delete)
    ImageView iv_delete;

    @BindView(R.id.tv_email)
    TextView tv_email;

    @BindView(R.id.edText_email)
    ClearEditText edText_email;

    @BindView(R.id.edText_pwd)
    ClearEditText edText_pwd;

    @BindView(R.id.tv_forget)
    TextView tv_forget;

    @BindView(R.id.tv_login)
    TextView tv_login;

    @BindView(R.id.tv_register)
    TextView tv_register;

    @BindView(R.id.tv_phone)
    TextView tv_phone;

    @BindView(R.id.edText_phone)
    ClearEditText edText_phone;

    /**
     * Shows the password as plain text while checked and masks it while unchecked. The listener is
     * attached in initBeforeView.
     */
    @BindView(R.id.cbPassword)
    CheckBox cbPassword;

    // 验证码输入框
    EditText edText_code;
    /**
     * Not bound by ButterKnife. Whichever verify popup was inflated last assigns it, so it stays
     * null until a popup is shown, which is why the countdown callbacks check for null.
     */
    TextView tv_send;
    /**
     * Enabled only while the popup's code field holds non-blank text. The same popup that assigns
     * tv_send assigns this field too.
     */
    TextView tv_next;

    @BindView(R.id.tv_email_tip)
    TextView tv_email_tip;

    @BindView(R.id.tv_pwd_tip)
    TextView tv_pwd_tip;

    /**
     * Fetched under the "main" key in initBeforeView. Each later websocket login is skipped when
     * it is null.
     */
    private WebSocketManager socketManager;
    /**
     * Current input mode, set only by the tv_phone toggle: 0 for email, 1 for phone.
     * afterTextChanged reads it to pick which account field to check, and it is passed as "type"
     * to the forget-password page.
     */
    private int loginType = 0;
    /**
     * Tap counter whose parity picks the mode. The first tap gives 1, which is odd, so phone mode.
     * The second gives 2, which is even, so back to email.
     */
    private int phoneToggleCount = 0;
    /**
     * Each popup reference lets its show method return early while that popup is already showing,
     * so repeated login results do not stack copies.
     */
    private CommonPopupWindow emailPopup;
    private CommonPopupWindow googlePopup;
    private CommonPopupWindow phonePopup;
    private MyPlatformActionListener platformListener = null;
    /**
     * Saved accounts read from the "account" list in the "account" SPUtils store. saveAccount
     * appends to it and writes the whole list back.
     */
    private List<AccountBean> accounts = new ArrayList<>();
    /**
     * Names taken from accounts once, in initBeforeView. saveAccount uses them to decide whether
     * the current name is already stored.
     */
    private List<String> accountNames = new ArrayList<>();
    /**
     * This is prefilled from the "username" extra or else the saved "fullName". A password login
     * overwrites it with the typed email or phone, while a third-party login keeps the prefilled
     * value.
     */
    private String accountName;
    /**
     * Sends each connection event to onLogMessage. The listener is added to the socket only after
     * a successful login, just before the login and subscription messages are sent.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            onLogMessage("onConnected");
        }

        @Override
        public void onConnectFailed(Throwable throwable) {
            if (throwable != null) {
                onLogMessage("onConnectFailed:" + throwable.toString());
            } else {
                onLogMessage("onConnectFailed:null");
            }
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            // The description is read before release() is called, so the message is taken while
            // the response is still intact.
            onLogMessage(errorResponse.getDescription());
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String channel, T t) {

        }

        @Override
        public void onDisconnect() {
            onLogMessage("onDisconnect");
        }
    };
    /**
     * A 60-second countdown that ticks once per second. It is shared by all three verify popups
     * because they all write into the same tv_send.
     */
    private CountDownTimer codeTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            if (tv_send != null) {
                // Integer division of the remaining milliseconds gives whole seconds. For example,
                // 59400 ms shows as "59S". The button stays unclickable until onFinish restores
                // the send label.
                tv_send.setText(l / 1000 + "S");
                tv_send.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
                tv_send.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            if (tv_send != null) {
                tv_send.setText(R.string.send);
                tv_send.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
                tv_send.setClickable(true);
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }


    @Override
    public void initView() {

    }

    private void onLogMessage(String msg) {
    }

    private GoogleApiClient googleApiClient;

    /**
     * Sets up state and listeners before the view is used. The order matters: accountName must be
     * set before it is written into the email field, and the watchers are registered after the
     * first setText.
     */
    @Override
    public void initBeforeView() {
        platformListener = new MyPlatformActionListener();
        // Every websocket step later in this class depends on this lookup returning non-null.
        socketManager = WebSocketHandler.getWebSocket("main");
        // Rebuilds accounts from storage, replacing the empty list from the field initializer.
        // Each stored name is then copied into accountNames.
        accounts = SPUtils.getInstance("account").getList("account", AccountBean.class);
        for (AccountBean account : accounts) {
            accountNames.add(account.getName());
        }
        // The default account name is the last one saved by saveAccount under "fullName". The
        // "username" extra below takes priority over it.
        accountName = SPUtils.getInstance().getString("fullName");
        // A saved account picked in Fragment_Account comes in as the "username" extra.
        if (getActivity().getIntent().hasExtra("username")) {
            accountName = getActivity().getIntent().getStringExtra("username");
        }

        // The Google client is built only when sign-in is supported. The tv_google click checks
        // the same condition, so googleApiClient is used only on the path where it exists.
        if (Validator.isGoogleSignInSupported(getActivity())) {
            // Requests a server auth code for the web client id along with the email.
            // handleGoogleSignIn later exchanges that code at the token endpoint instead of using
            // an ID token.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                    .requestServerAuthCode(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();

            // Build a GoogleApiClient with access to the Google Sign-In API and the
            // options specified by gso.
            googleApiClient = new GoogleApiClient.Builder(getActivity())
                    .enableAutoManage(getActivity(), this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }

        // Android switches password fields to a monospace typeface when their input type changes,
        // so the sans-serif face is set again here and after each toggle.
        edText_pwd.setTypeface(Typeface.SANS_SERIF);
        cbPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示为明文
                    edText_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edText_pwd.setTypeface(Typeface.SANS_SERIF);
                } else {
                    // 转换为密文
                    edText_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edText_pwd.setTypeface(Typeface.SANS_SERIF);
                }
            }
        });
        edText_email.setText(accountName);
        // Puts the cursor after the prefilled name so typing continues at the end.
        edText_email.setSelection(accountName.length());
        // These watchers are registered after the first setText, so that call does not run
        // afterTextChanged. The button state comes from the second setText below.
        edText_email.addTextChangedListener(this);
        edText_phone.addTextChangedListener(this);
        edText_pwd.addTextChangedListener(this);
        // When a saved name exists, setting the text again now that the watcher is attached runs
        // afterTextChanged. That colors the email tip; the login button stays disabled until a
        // password is typed.
        if (!"".equals(accountName)) {
            // 如果有保存的账号名，则直接显示在收邮箱账号栏
            edText_email.setText(accountName);
        }
    }

    // 验证码倒计时
    public void startCodeCountDown() {
        // Cancelling first means a repeated tap restarts from a full 60 seconds rather than
        // running two countdowns. Calling onTick(60000) directly shows "60S" and disables the
        // button before start() begins the timer's own ticks.
        codeTimer.cancel();
        codeTimer.onTick(60000);
        codeTimer.start();
    }

    /**
     * Handles every bound button on the screen. The Facebook and Google entries lead to
     * third-party login, tv_login to password login, and tv_phone switches the input mode.
     */
    @OnClick({R.id.iv_delete, R.id.tv_register, R.id.tv_forget, R.id.tv_phone, R.id.tv_login, R.id.tv_facebook, R.id.tv_google})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.tv_google:
                // Without Google sign-in support, login falls back to the share SDK's GooglePlus
                // platform. That path ends in loginWithToken, the same as Facebook.
                if (!Validator.isGoogleSignInSupported(getActivity())) {
                    Platform google = ShareSDK.getPlatform(GooglePlus.NAME);
                    loginWithPlatform(google);
                } else {
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    // Request code 1000 must match the check in onActivityResult, which hands the
                    // result to handleGoogleSignIn.
                    startActivityForResult(signInIntent, 1000);
                }
                break;
            case R.id.tv_facebook:
                Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
                // Facebook login is attempted only when the Facebook app package is installed.
                // Otherwise just a tip toast is shown.
                if (AppConstant.isAppInstalled(getActivity(), "com.facebook.katana")) {
                    loginWithPlatform(facebook);
                } else {
                    showToast(R.string.share_tip);
                }
                break;
            case R.id.tv_login:
                // The mode comes from which account field is visible, not from loginType. The
                // server login type is 1 for email and 2 for phone, which differs from loginType's
                // 0 and 1.
                if (edText_email.isShown()) {
                    // 使用邮箱登录
                    loginWithEmail(1);
                } else {
                    // 使用电话登录
                    loginWithPhone(2);
                }
                break;
            case R.id.tv_register:
                Bundle buddle = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.EMAIL_REGISTER, buddle);
                break;
            case R.id.tv_forget:
                Bundle bundle = new Bundle();
                // Forwards the current mode, 0 for email or 1 for phone, so the forget-password
                // page can open in the matching mode.
                bundle.putInt("type", loginType);
                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.FORGET_PWD, bundle);
                break;
            case R.id.tv_phone:
                phoneToggleCount++;
                // The tip and title labels swap along with the fields. The tv_phone label always
                // names the other mode, the one a tap would switch to.
                if (phoneToggleCount % 2 == 0) {
                    // login_way_email
                    loginType = 0;
                    edText_email.setVisibility(View.VISIBLE);
                    edText_email.setFocusable(true);
                    edText_phone.setVisibility(View.GONE);
                    tv_email.setText(context.getResources().getString(R.string.email_account));
                    tv_phone.setText(context.getResources().getString(R.string.phone_accout));
                    tv_email_tip.setText(context.getResources().getString(R.string.email_tv));
                } else {
                    // login_way_phone
                    loginType = 1;
                    edText_phone.setVisibility(View.VISIBLE);
                    edText_phone.setFocusable(true);
                    edText_email.setVisibility(View.GONE);
                    tv_email.setText(context.getResources().getString(R.string.phone_accout));
                    tv_phone.setText(context.getResources().getString(R.string.email_account));
                    tv_email_tip.setText(context.getResources().getString(R.string.mobile));
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Shared by the account and password fields. Login is enabled only when the account field
        // of the current mode and the password are non-blank after trimming, and each tip turns
        // orange once its field has text.
        boolean isEmailInput = (loginType == 0 ? edText_email : edText_phone).getText().toString().trim().length() > 0;
        boolean isPwdInput = edText_pwd.getText().toString().trim().length() > 0;
        if (isEmailInput & isPwdInput) {
            tv_login.setEnabled(true);
        } else {
            tv_login.setEnabled(false);
        }
        if (isEmailInput) {
            tv_email_tip.setTextColor(getResources().getColor(R.color.color_ff9100));
        } else {
            tv_email_tip.setTextColor(getResources().getColor(R.color.color_333333));
        }
        if (isPwdInput) {
            tv_pwd_tip.setTextColor(getResources().getColor(R.color.color_ff9100));
        } else {
            tv_pwd_tip.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    /**
     * Trims both fields and rejects an empty email, an empty password, or a password outside 6 to
     * 20 characters inclusive. For example, 5 characters is refused and 20 is accepted. Only then
     * does it call loginByPassword.
     */
    private void loginWithEmail(int type) {
        String email = edText_email.getText().toString().trim();
        String pwd = edText_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showToast(R.string.email_null);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(R.string.pwd_null);
            return;
        }
        // Length is measured after trimming, so surrounding spaces neither count toward the limit
        // nor get sent.
        if ((pwd.length() < 6) || (pwd.length() > 20)) {
            showToast(R.string.pwd_valid_length);
            return;
        }
        loginByPassword(type, email, pwd);
    }

    @Override
    public void initData() {

    }

    /**
     * Attaches platformListener before acting. If the platform already holds a valid
     * authorization, that authorization is removed and the method returns without calling
     * authorize(). In that case the tap starts no login, and a later tap begins a fresh
     * authorization.
     */
    public void loginWithPlatform(Platform platform) {
        if (platform != null) {
            platform.setPlatformActionListener(platformListener);
            if (platform.isAuthValid() == true) {
                platform.removeAccount(true);
                return;
            }
            platform.authorize();
        }
    }

    /**
     * Receives share SDK results. onComplete and onError switch to the UI thread with
     * runOnUiThread before touching views or starting the server login. onCancel shows its toast
     * directly.
     */
    class MyPlatformActionListener implements PlatformActionListener {
        @Override
        public void onComplete(final Platform platform, int i, final HashMap<String, Object> hashMap) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Maps the SDK platform name to the identifier the server expects, "facebook"
                    // or "google", and sends the platform's stored token. The success toast is
                    // shown right away, before the server login answers.
                    if (platform.getName().equals("Facebook")) {
                        String token = platform.getDb().getToken();
                        loginWithToken("facebook", token);
                    } else if (platform.getName().equals("GooglePlus")) {
                        String token = platform.getDb().getToken();
                        loginWithToken("google", token);
                    }
                    showToast(R.string.login_success);
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int i) {
            try {
                showToast(R.string.login_cancel);
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.login_cancel);
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // The error is printed on the callback thread. Only the toast is moved to the UI
            // thread.
            throwable.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        showToast(R.string.login_fail);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.login_fail);
                    }
                }
            });
        }
    }

    /**
     * Required because enableAutoManage takes this fragment as its failure listener. Connection
     * failures are not handled here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Google sign-in request started from tv_google uses this code. Any other result
        // is left to the superclass call above.
        if (requestCode == 1000) {
            // Result returned from the Google sign-in intent
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignIn(result);
        }
    }

    /**
     * After a successful sign-in, the account's server auth code is exchanged at the public token
     * endpoint with an authorization_code grant. The returned access_token goes to loginWithToken
     * as a "google" login. A failed or cancelled sign-in only shows the cancel toast.
     */
    private void handleGoogleSignIn(GoogleSignInResult result) {
        //Handle google login result.
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            JSONObject jo = new JSONObject();
            try {
                jo.put("client_id", getString(R.string.client_id));
                jo.put("client_secret", getString(R.string.client_secret));
                jo.put("code", account.getServerAuthCode());
                jo.put("redirect_uri", "https://login.example/__/auth/handler");
                jo.put("grant_type", "authorization_code");
            } catch (Exception e) {
                e.printStackTrace();
            }

            OkHttpUtils//
                    .postString()//
                    .url("https://oauth2.googleapis.com/token")//
                    .content(jo.toString())//
                    .mediaType(MediaType.parse("Content-Type:application/x-www-form-urlencoded"))//
                    .build()//
                    .execute(new LanveTecStringCallBack(getActivity(), true) {

                        @Override
                        public void onResponse(String response, int id) {
                            // The token response is parsed into GoogleTokenBean, and only its
                            // access_token is used.
                            GoogleTokenBean tokenBean = JsonProvider.fromJson(response, GoogleTokenBean.class);
                            loginWithToken("google", tokenBean.getAccess_token());
                        }

                        @Override
                        public void handleError(Call call, Exception e, int id) {
                            showToast(context.getResources().getString(R.string.connect_error));
                        }
                    });
        } else {
            // Google Sign In failed, update UI appropriately
            showToast(R.string.login_cancel);
        }
    }

    /**
     * Applies the same checks as loginWithEmail to the phone field: non-empty phone, non-empty
     * password, and a trimmed password of 6 to 20 characters.
     */
    private void loginWithPhone(int type) {
        String phone = edText_phone.getText().toString().trim();
        String pwd = edText_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.phone_null);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(R.string.pwd_null);
            return;
        }
        if ((pwd.length() < 6) || (pwd.length() > 20)) {
            showToast(R.string.pwd_valid_length);
            return;
        }
        loginByPassword(type, phone, pwd);
    }

    /**
     * The mobile parameter carries the email in email mode and the phone number in phone mode. It
     * is stored in accountName before the request, so saveAccount later records exactly the
     * identifier that was typed.
     */
    private void loginByPassword(int type, String mobile, String pwd) {
        this.accountName = mobile;
        LanveTecUtils.login(type, mobile, pwd, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int i) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int i) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                // The server reports success as code "0". In that case the data payload becomes a
                // TokenBean. Any other code goes to openPage with its code and message.
                if ("0".equals(resultObj.getCode())) {
                    TokenBean tokenBean = JsonProvider.fromJson(resultObj.getData(), TokenBean.class);
                    handleLoginResult(tokenBean);
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Sends the platform name and the third-party access token to the server. The response is
     * handled the same way as a password login, so both paths end in handleLoginResult.
     */
    private void loginWithToken(final String platform, String accessToken) {
        LanveTecUtils.thirdPartyLogin(platform, accessToken, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int i) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int i) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    TokenBean tokenBean = JsonProvider.fromJson(resultObj.getData(), TokenBean.class);
                    handleLoginResult(tokenBean);
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Applies a login result. accountType "non" is checked first, whatever the verifyType.
     * Otherwise verifyType picks a Google, phone or email code popup, or, for "non", a direct
     * finish. A verifyType matching none of these stores only the userId and push alias.
     */
    private void handleLoginResult(TokenBean tokenBean) {
        String verifyType = tokenBean.getVerifyType();

        String accountType = tokenBean.getAccountType();
        String userId = tokenBean.getUserId();
        // The userId and push alias are saved for every result, before any branch is chosen.
        SPUtils.getInstance().put("userId", userId);
        AppConstant.setPushAlias(userId);
        // For this account type the tokens are stored and the websocket logged in, but isLogin is
        // not set and the activity stays open. The SMS verification page is launched with verType
        // 0.
        if ("non".equals(accountType)) {
            SPUtils.getInstance().put("access_token", tokenBean.getAccess_token());
            SPUtils.getInstance().put("refresh_token", tokenBean.getRefresh_token());

            if (socketManager != null) {

                // The manager is looked up again under "main" before the listener is added, then
                // the login message is sent ahead of the orders subscription.
                socketManager = WebSocketHandler.getWebSocket("main");
                socketManager.addListener(socketListener);
                socketManager.send(JsonConstant.buildLoginMessage(tokenBean.getAccess_token()));
                socketManager.send(JsonConstant.subscribeOrders());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("verType", 0);
            My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.SMS_VER, bundle);

        } else if ("google".equals(verifyType)) {
            showGoogleVerifyPopup(tokenBean);
        } else if ("phone".equals(verifyType)) {
            showPhoneVerifyPopup(tokenBean);
        } else if ("email".equals(verifyType)) {
            showEmailVerifyPopup(tokenBean);
        } else if ("non".equals(verifyType)) {
            // 无需验证
            // 更新token信息
            SPUtils.getInstance().put("access_token", tokenBean.getAccess_token());
            SPUtils.getInstance().put("refresh_token", tokenBean.getRefresh_token());
            SPUtils.getInstance().put("isLogin", true);
            EventBusUtil.post(new Event(0));
            saveAccount();

            // 连接链路
            if (socketManager != null) {
                socketManager = WebSocketHandler.getWebSocket("main");
                socketManager.addListener(socketListener);
                socketManager.send(JsonConstant.buildLoginMessage(tokenBean.getAccess_token()));
                socketManager.send(JsonConstant.subscribeOrders());
            }
            getActivity().finish();
        }
    }

    /**
     * Records accountName as the current account. It posts it in Event 41, saves it as "fullName"
     * so the next visit prefills it, and appends it to the stored list only if the name is not
     * already in accountNames. For example, logging in again with a listed name updates only
     * "fullName".
     */
    private void saveAccount() {
        AccountBean account = new AccountBean();
        account.setName(accountName);
        account.setCheck(true);
        EventBusUtil.post(new Event(41, account));
        SPUtils.getInstance().put("fullName", accountName);
        // 保存账户（多账户保存的实现）
        if (!accountNames.contains(accountName)) {
            accounts.add(account);
            SPUtils.getInstance("account").putList("account", accounts);
        }
    }

    /**
     * Cancels the countdown so no tick writes to tv_send after the fragment is gone, then clears
     * the popup references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }

        if (emailPopup != null) {
            emailPopup = null;
        }

        if (googlePopup != null) {
            googlePopup = null;
        }

        if (phonePopup != null) {
            phonePopup = null;
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Event code 24 sets the login flag, posts Event(0) and closes the activity. All other codes
     * are ignored.
     */
    @Override
    protected void onEventReceived(Event event) {
        if (event.getCode() == 24) {
            SPUtils.getInstance().put("isLogin", true);
            EventBusUtil.post(new Event(0));
            getActivity().finish();
        }
    }

    // 验证码弹出框
    private void showGoogleVerifyPopup(final TokenBean bean) {
        // Returns early while this popup is on screen, so only one Google code popup exists at a
        // time.
        if (googlePopup != null && googlePopup.isShowing()) {
            return;
        }
        // This copy is inflated only to measure its height. The builder inflates the layout again
        // through setView, and that second copy is what the child-view callback wires up.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.login_valide_google, null);
        DensityUtils.measureView(contentView);
        googlePopup = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.login_valide_google)
                .setWidthAndHeight(FrameLayout.LayoutParams.MATCH_PARENT, contentView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.DialogAnimation)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {

                        // Overwrites the shared tv_send, tv_next and edText_code with this popup's
                        // views. In the Google popup, the send button only starts the countdown
                        // and sends no resend request.
                        tv_send = (TextView) view.findViewById(R.id.tv_send);
                        tv_send.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startCodeCountDown();
                            }
                        });
                        tv_next = (TextView) view.findViewById(R.id.tv_next);
                        edText_code = (EditText) view.findViewById(R.id.edText_code);
                        edText_code.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // The next button becomes enabled once the trimmed code is
                                // non-empty and is disabled again when the field is cleared.
                                boolean isInput = edText_code.getText().toString().trim().length() > 0;
                                if (isInput) {
                                    tv_next.setEnabled(true);
                                } else {
                                    tv_next.setEnabled(false);
                                }
                            }
                        });
                        tv_next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String code = edText_code.getText().toString().trim();
                                // The code is checked against the access token from the first
                                // login step, which the popup captured as bean.
                                submitVerifyCode(code, bean, v);
                            }
                        });
                    }
                }).create();
        // Focus and INPUT_METHOD_NEEDED let the code field bring up the keyboard. ADJUST_RESIZE
        // keeps the popup visible above the keyboard when it is shown at the bottom of the
        // fragment's view.
        googlePopup.setFocusable(true);
        googlePopup.setTouchable(true);
        googlePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        googlePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        googlePopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    // 验证码弹出框
    private void showEmailVerifyPopup(final TokenBean bean) {
        if (emailPopup != null && emailPopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.login_valide, null);
        DensityUtils.measureView(contentView);
        emailPopup = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.login_valide)
                .setWidthAndHeight(FrameLayout.LayoutParams.MATCH_PARENT, contentView.getMeasuredHeight())
                .setOutsideTouchable(false)
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.DialogAnimation)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {

                        tv_send = (TextView) view.findViewById(R.id.tv_send);
                        tv_send.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startCodeCountDown();
                                // The countdown starts before the request, so the button is
                                // disabled even if the request later fails.
                                resendVerifyCode(bean.getAccess_token());
                            }
                        });
                        tv_next = (TextView) view.findViewById(R.id.tv_next);
                        edText_code = (EditText) view.findViewById(R.id.edText_code);
                        edText_code.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                boolean isInput = edText_code.getText().toString().trim().length() > 0;
                                if (isInput) {
                                    tv_next.setEnabled(true);
                                } else {
                                    tv_next.setEnabled(false);
                                }
                            }
                        });
                        tv_next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String code = edText_code.getText().toString().trim();
                                submitVerifyCode(code, bean, v);
                            }
                        });
                    }
                }).create();
        emailPopup.setFocusable(true);
        emailPopup.setTouchable(true);
        emailPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        emailPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        emailPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    // 验证码弹出框
    private void showPhoneVerifyPopup(final TokenBean bean) {
        if (phonePopup != null && phonePopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.login_valide_phone, null);
        DensityUtils.measureView(contentView);
        phonePopup = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.login_valide_phone)
                .setWidthAndHeight(FrameLayout.LayoutParams.MATCH_PARENT, contentView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.DialogAnimation)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {

                        tv_send = (TextView) view.findViewById(R.id.tv_send);
                        tv_send.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startCodeCountDown();
                                resendVerifyCode(bean.getAccess_token());
                            }
                        });
                        tv_next = (TextView) view.findViewById(R.id.tv_next);
                        edText_code = (EditText) view.findViewById(R.id.edText_code);
                        edText_code.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                boolean isInput = edText_code.getText().toString().trim().length() > 0;
                                if (isInput) {
                                    tv_next.setEnabled(true);
                                } else {
                                    tv_next.setEnabled(false);
                                }
                            }
                        });
                        tv_next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String code = edText_code.getText().toString().trim();
                                submitVerifyCode(code, bean, v);
                            }
                        });
                    }
                }).create();
        phonePopup.setFocusable(true);
        phonePopup.setTouchable(true);
        phonePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        phonePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        phonePopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Asks the server to send a new login code for the given access token. A success response gets
     * no feedback; any code other than "0" goes to openPage.
     */
    private void resendVerifyCode(String accessToken) {
        LanveTecUtils.sendLoginVerifyCode(accessToken, new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int i) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int i) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if (!"0".equals(resultObj.getCode())) {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Checks the typed code. On success it repeats the completed-login steps: store userId, push
     * alias and tokens, set isLogin, post Event(0), hide the keyboard, save the account, log the
     * websocket in and finish. On failure the popup stays open and openPage shows the error.
     */
    private void submitVerifyCode(String code, final TokenBean bean, final View view) {
        LanveTecUtils.checkLoginVerifyCode(code, bean.getAccess_token(), new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int i) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int i) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    // The tokens in this response replace those from the first login step, so
                    // later requests use the verified ones.
                    TokenBean tokenBean = JsonProvider.fromJson(resultObj.getData(), TokenBean.class);
                    String userId = tokenBean.getUserId();
                    SPUtils.getInstance().put("userId", userId);
                    AppConstant.setPushAlias(userId);
                    SPUtils.getInstance().put("access_token", tokenBean.getAccess_token());
                    SPUtils.getInstance().put("refresh_token", tokenBean.getRefresh_token());
                    SPUtils.getInstance().put("isLogin", true);
                    EventBusUtil.post(new Event(0));
                    // 隐藏输入法
                    FunctionUtils.hideKeyboard(getActivity(), view);
                    saveAccount();
                    // 连接链路
                    if (socketManager != null) {
                        socketManager.addListener(socketListener);
                        socketManager.send(JsonConstant.buildLoginMessage(tokenBean.getAccess_token()));
                        socketManager.send(JsonConstant.subscribeOrders());
                    }
                    getActivity().finish();
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }
}
