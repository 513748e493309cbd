/*
 * Runs the account page: initView reads the "isLogin" flag from SPUtils and, when it is set, fires
 * three independent requests whose callbacks fill the header texts and the fields that later click
 * handlers pass on to other screens. onViewClicked sends each row to a person-center screen, to
 * the login screen when the user is not logged in, or to a web page, using whatever the last
 * responses stored. Event-bus events reload the page, reset the header to logged-out texts, or
 * reload only the identity status. Logging out clears stored tokens and the fields, posts event 32
 * and then runs initView again.
 */
package com.lanvetec.pro.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.MyWebViewActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.custom.db.hawk.HawkKey;
import com.lanvetec.pro.personinfo.Activity_Login_View;
import com.lanvetec.pro.personinfo.Activity_Person_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.IndetifyBean;
import com.lanvetec.pro.provider.bean.UserInfoBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.CommonDialog;
import com.orhanobut.hawk.Hawk;

import okhttp3.Call;

/**
 * Describe 我的
 */
public class MyFragment extends LazyLoadFragment {
    /**
     * The bound view fields must stay non-private, because MyFragment_ViewBinding writes them
     * directly from the same package and sets them back to null in unbind.
     */
    @BindView(R.id.ll_login)
    LinearLayout ll_login;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.ll_set)
    RelativeLayout ll_set;
    @BindView(R.id.rl_new)
    RelativeLayout rl_new;
    @BindView(R.id.rl_security)
    RelativeLayout rl_security;
    @BindView(R.id.rl_order)
    RelativeLayout rl_order;
    @BindView(R.id.rl_friend)
    RelativeLayout rl_friend;
    @BindView(R.id.rl_rat)
    RelativeLayout rl_rat;
    @BindView(R.id.rl_help)
    RelativeLayout rl_help;
    @BindView(R.id.rl_device)
    RelativeLayout rl_device;
    @BindView(R.id.rl_logout)
    RelativeLayout rl_logout;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_v_code)
    TextView tvVCode;
    private int googleCodeBound = 0;  // 是否绑定谷歌验证码
    private String hasBindPhone = "0";//手机是否绑定
    private String hasBindEmail = "0";//邮箱是否绑定
    private String username;//用户名
    /**
     * Holds the user's login verification setting from the last user-info response. It starts at
     * 1, is put back to 1 on logout, and is forwarded to the security screen under the key
     * "loginVerify".
     */
    private int loginVerify = 1;
    /**
     * Identity review status. -2 is the value before any identity response arrives, after a
     * response with no data, and after logout. While it is -2, a click on the login row opens the
     * identity verification screen instead of the person center.
     */
    private int auditStatus = -2;

    // 实名认证审核状态
    private void loadIdentityStatus() {
        // Asks the server for the identity record. Only a "0" response with data changes
        // auditStatus to a value other than -2.
        LanveTecUtils.getIdentityInfo(new LanveTecStringCallBack(getActivity()) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                // getString needs the fragment attached to a context, and the response can arrive
                // after the fragment is detached. This check skips the toast in that case instead
                // of throwing.
                if (MyFragment.this.isAdded()) {
                    showToast(getString(R.string.connect_error));
                }
            }

            @Override
            public void onResponse(String s, int i) {
                ResultObj result = JsonProvider.parseResult(s);
                // A code of "0" means success. Any other code is reported through openPage and
                // leaves auditStatus unchanged.
                if ("0".equals(result.getCode())) {
                    IndetifyBean identityBean = JsonProvider.fromJson(result.getData(), IndetifyBean.class);
                    if (identityBean != null) {
                        auditStatus = identityBean.getAuditStatus();
                    } else {
                        // A success with no data resets the status to -2, so the login row leads
                        // to identity verification again.
                        auditStatus = -2;
                    }
                } else {
                    // The failure code and message go to openPage together with the R.string.error
                    // resource.
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    // 查询安全设置
    private void loadSecuritySettings() {
        // Only the failure path acts here: a "0" response changes no field and no view.
        LanveTecUtils.getSecuritySettings(new LanveTecStringCallBack(getActivity()) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                if (MyFragment.this.isAdded()) {
                    showToast(getString(R.string.connect_error));
                }
            }

            @Override
            public void onResponse(String s, int i) {
                ResultObj result = JsonProvider.parseResult(s);
                if (!"0".equals(result.getCode())) {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    // 我的信息
    private void loadUserInfo() {
        // On success, caches the whole bean in Hawk under USER_INFO, copies name, phone, email and
        // id into SPUtils, and refreshes the header texts and the fields used by the security and
        // invite clicks.
        LanveTecUtils.getUserInfo(new LanveTecStringCallBack(getActivity()) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                if (MyFragment.this.isAdded()) {
                    showToast(getString(R.string.connect_error));
                }
            }

            @Override
            public void onResponse(String s, int i) {
                ResultObj result = JsonProvider.parseResult(s);
                if ("0".equals(result.getCode())) {
                    UserInfoBean bean = JsonProvider.fromJson(result.getData(), UserInfoBean.class);
                    if (bean == null) {
                        // A success with no data returns early, so the header and fields keep
                        // their previous values.
                        return;
                    }
                    Hawk.put(HawkKey.USER_INFO, bean);
                    SPUtils.getInstance().put("userName", bean.getUsername());
                    SPUtils.getInstance().put("phone", bean.getPhone());
                    SPUtils.getInstance().put("email", bean.getEmail());
                    SPUtils.getInstance().put("userId", bean.getUserId());
                    tvLogin.setText(bean.getUsername());
                    // For example, a user id of 1234 shows as "UID: 1234".
                    tvAccount.setText("UID: " + bean.getUserId());
                    // The Google-code flag is an int, while the phone and email flags are strings.
                    // They keep those types in the bundle built for the security screen.
                    googleCodeBound = bean.isHasBindGoogleCode();
                    hasBindPhone = bean.getHasBindPhone();
                    hasBindEmail = bean.getHasBindEmail();
                    username = bean.getUsername();
                    loginVerify = bean.getLoginVerify();
                    // The invite code lives only in this TextView; the rl_friend click reads it
                    // back from here.
                    tvVCode.setText(bean.getInviteCode());
                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void onEventReceived(Event event) {
        // Switches on the event code; codes not listed here are ignored.
        switch (event.getCode()) {
            case 0:
                // Code 0 re-runs initView, which reads isLogin again and reloads everything if the
                // user is logged in.
                initView();
                break;
            case 32:// 退出
                // Code 32 is the one the logout dialog posts. It only resets views; the logout
                // handler itself resets the fields.
                rl_logout.setVisibility(View.GONE);
                tvLogin.setText(getResources().getString(R.string.not_logged_in));
                tvAccount.setText(getResources().getString(R.string.unlock_more));
                tvVCode.setText("");
                break;
            case 0X11111:
                // This code reloads only the identity status, leaving user info and security
                // settings as they are.
                loadIdentityStatus();
                break;
        }
    }

    @Override
    public void initView() {
        // The three loads are independent, so their responses can arrive in any order; each one
        // writes its own fields. The logged-out branch leaves tvLogin and tvAccount as they are,
        // and event 32 is what resets them.
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            rl_logout.setVisibility(View.VISIBLE);
            loadUserInfo();
            loadIdentityStatus();
            loadSecuritySettings();
        } else {
            rl_logout.setVisibility(View.GONE);
            tvVCode.setText("");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initBeforeView() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected boolean isForceLoad() {
        return true;
    }

    @OnClick({R.id.iv_back, R.id.rl_device, R.id.rl_friend, R.id.rl_help, R.id.rl_logout, R.id.ll_login, R.id.rl_new, R.id.rl_order, R.id.rl_rat, R.id.rl_security, R.id.ll_set})
    public void onViewClicked(View view) {
        // Rows that need an account check isLogin at each click rather than caching it. When the
        // flag is false they open Activity_Login_View with LOGIN. The settings, news, about and
        // help rows open without that check.
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.ll_login:
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    // The username in the person-center bundle is still null if the user-info
                    // response has not arrived yet.
                    if (auditStatus == -2) {
                        Bundle bundle = new Bundle();
                        My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.IDENTIFY_VER, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("username", username);
                        My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.TO_PERSON_CENTER, bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            case R.id.ll_set:
                Bundle bundle = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.SETTING, bundle);
                break;
            case R.id.rl_new:
                // Builds the page address from the "language" value in SPUtils, mapped through
                // AppConstant.localeToWebLanguage. It passes that address as "path" and a
                // localized "title" to MyWebViewActivity; the help row does the same with another
                // category.
                String mUrl = "https://help.example/hc/" + AppConstant.localeToWebLanguage(SPUtils.getInstance().getString("language")) + "/categories/360001800494";
                Bundle mBundle = new Bundle();
                mBundle.putString("path", mUrl);
                mBundle.putString("title", getResources().getString(R.string.news));
                openActivity(MyWebViewActivity.class, mBundle);
                break;
            case R.id.rl_security:
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    Bundle secret = new Bundle();
                    // Before the user-info response arrives, these are the defaults 0, "0", 1 and
                    // "0" from the field declarations.
                    secret.putInt("isGooVer", googleCodeBound);
                    secret.putString("isPhoneVer", hasBindPhone);
                    secret.putInt("loginVerify", loginVerify);
                    secret.putString("isBindEmail", hasBindEmail);
                    My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.SECURITY, secret);
                } else {
                    Bundle bd = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bd);
                }
                break;
            case R.id.rl_order:
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    Bundle bd = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.ORDERS_ALL, bd);
                } else {
                    Bundle bd = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bd);
                }
                break;
            case R.id.rl_friend:
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    Bundle bd = new Bundle();
                    // Passes the invite code shown in the header, which is an empty string until
                    // user info has loaded.
                    bd.putString("code", tvVCode.getText().toString());
                    My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.INVITE, bd);
                } else {
                    Bundle bd = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bd);
                }
                break;
            case R.id.rl_rat:
                Bundle rat = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.ABOUT, rat);
                break;
            case R.id.rl_help:
                String HUrl = "https://help.example/hc/" + AppConstant.localeToWebLanguage(SPUtils.getInstance().getString("language")) + "/categories/360001794134";
                Bundle hBundle = new Bundle();
                hBundle.putString("path", HUrl);
                hBundle.putString("title", getResources().getString(R.string.help));
                openActivity(MyWebViewActivity.class, hBundle);
                break;
            case R.id.rl_device:
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    Bundle bd = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.LOGIN_RECORD, bd);
                } else {
                    Bundle bd = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bd);
                }
                break;
            case R.id.rl_logout:
                // Asks for confirmation first; the cancel button has a null listener and only
                // closes the dialog.
                new CommonDialog(getActivity())
                        .build()
                        .reset()
                        .setMessage(getString(R.string.confirm_out))
                        .setMessagePadding(50)
                        .setNegativeButton(getString(R.string.cancel_list), null)
                        .setPositiveButton(getString(R.string.yes_tip), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clears the login flag and tokens before posting the event and
                                // calling initView. Because the flag is already false, initView
                                // takes the logged-out branch and starts no request.
                                SPUtils.getInstance().put("isLogin", false);
                                SPUtils.getInstance().remove("access_token");
                                SPUtils.getInstance().remove("refresh_token");
                                SPUtils.getInstance().remove("userName");
                                SPUtils.getInstance().remove("userId");
                                AppConstant.removePushAlias(getActivity());
                                EventBusUtil.post(new Event(32));
                                // Puts the fields back to their declared defaults, so the security
                                // and login rows stop showing the data of the previous account.
                                googleCodeBound = 0;
                                hasBindPhone = "0";
                                hasBindEmail = "0";
                                username = null;
                                loginVerify = 1;
                                auditStatus = -2;
                                initView();
                            }
                        })
                        .show();
                break;
        }
    }
}
