/*
 * Shows and edits the account's security settings: the identity status, the email or phone used
 * for verification, the tvGooVer row and a login-verification switch. initBeforeView reads saved
 * user values and the host activity's intent extras to set the texts and verType, wires the
 * switch, and starts the identity request. Server replies and EventBus events later update the
 * same views and the auditStatus and verType fields. onViewClicked reads those two fields to
 * choose which Activity_Person_View page My_Login_Config opens. The view fields are filled by
 * Fragment_Security_ViewBinding, so they hold views only while the fragment is bound.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.personinfo.Activity_Person_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BaseEventBean;
import com.lanvetec.pro.provider.bean.IndetifyBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.SwitchView;

import okhttp3.Call;

public class Fragment_Security extends LazyLoadFragment {
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_identity)
    TextView tvIdentity;
    @BindView(R.id.ll_identity)
    RelativeLayout llIdentity;
    @BindView(R.id.tv_goo_ver)
    TextView tvGooVer;
    @BindView(R.id.ll_goo_ver)
    RelativeLayout rlGooVer;
    @BindView(R.id.tv_sms)
    TextView tvSms;
    @BindView(R.id.tv_ver)
    TextView tv_ver;
    /**
     * Kind of contact verification passed to the SMS_VER page. When the saved user name has no '@'
     * it is 0 or 1 (bind or modify email); when it has one it is 2 or 3 (bind or modify phone).
     * Events 24 and 23 later set it to 1 and 3.
     */
    private int verType = 0;
    @BindView(R.id.sw_view)
    SwitchView sw_view;
    private String userName;
    /**
     * Last identity status shown: 0, 1, -1, or -2 for anything else. It starts at -2, which
     * onViewClicked treats as not yet bound.
     */
    private int auditStatus = -2;

    //显示验证状态
    private void showIdentityStatus(int auditStatus) {
        // Any value other than 0, 1 and -1 falls to the last branch, so a server value of 5 is
        // stored as -2 and shown with the unbind text.
        if (auditStatus == 0) {
            tvIdentity.setText(getActivity().getResources().getString(R.string.to_approval));
            this.auditStatus = 0;
        } else if (auditStatus == 1) {
            tvIdentity.setText(getActivity().getResources().getString(R.string.approve));
            this.auditStatus = 1;
        } else if (auditStatus == -1) {
            this.auditStatus = -1;
            tvIdentity.setText(getActivity().getResources().getString(R.string.disapprove));
        } else {
            this.auditStatus = -2;
            tvIdentity.setText(getActivity().getResources().getString(R.string.unbind));
        }
    }

    //身份验证状态
    private void loadIdentityStatus() {
        // The request is asynchronous, so the text changes only when onResponse runs. This is
        // called once from initBeforeView and again whenever event 69905 arrives.
        LanveTecUtils.getIdentityInfo(new LanveTecStringCallBack(getActivity()) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                Fragment_Security.this.showToast(Fragment_Security.this.context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                // If the response does not parse, nothing is shown and no toast appears.
                if (resultObj != null) {
                    if ("0".equals(resultObj.getCode())) {
                        //成功
                        IndetifyBean indetifyBean = JsonProvider.fromJson(resultObj.getData(), IndetifyBean.class);
                        if (indetifyBean != null) {
                            int auditStatus = indetifyBean.getAuditStatus();
                            showIdentityStatus(auditStatus);
                        } else {
                            // Only the text changes here; auditStatus keeps its previous value, so
                            // the ll_identity click still follows that earlier status.
                            tvIdentity.setText(Fragment_Security.this.getActivity().getResources().getString(R.string.unbind));
                        }
                    } else {
                        //非0处理
                        Fragment_Security.this.openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                    }
                }

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_security;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initBeforeView() {
       // A '@' in the saved user name selects the phone branch, otherwise the email branch. Each
       // branch changes verType and the texts only when its extra is present; without the extra,
       // verType stays 0 and the texts stay as the layout has them.
       userName =  SPUtils.getInstance().getString("userName");
       if (userName.contains("@")){
           if (getActivity().getIntent().hasExtra("isPhoneVer")){
               // Only the string "1" counts as bound. In that case the saved phone is shown and
               // the row offers to modify it (verType 3); any other value gives verType 2.
               if ("1".equals(getActivity().getIntent().getStringExtra("isPhoneVer"))){
                   verType = 3;
                   tvSms.setText(SPUtils.getInstance().getString("phone"));
                   tv_ver.setText(context.getResources().getString(R.string.mod_phone));
               }else {
                   verType = 2;
                   tv_ver.setText(context.getResources().getString(R.string.bind_phone));
               }
           }
       }else {
           if (getActivity().getIntent().hasExtra("isBindEmail")){
               // "1" means bound: the saved email is shown and the row offers to modify it
               // (verType 1). Any other value sets verType 0 and offers to bind one.
               if (getActivity().getIntent().getStringExtra("isBindEmail").equals("1")){
                   verType = 1;
                   tvSms.setText(SPUtils.getInstance().getString("email"));
                   tv_ver.setText(context.getResources().getString(R.string.mod_email));
               }else {
                   verType = 0;
                   tv_ver.setText(context.getResources().getString(R.string.bind_email));
               }
           }
       }

        // isGooVer is read as an int extra that defaults to 0. A value of 1 shows yes_unbind and
        // makes the row stop reacting to taps; any other value keeps the row clickable.
        if (getActivity().getIntent().hasExtra("isGooVer")) {
            if (getActivity().getIntent().getIntExtra("isGooVer", 0) == 1) {
                rlGooVer.setClickable(false);
                tvGooVer.setText(getResources().getString(R.string.yes_unbind));
            } else {
                rlGooVer.setClickable(true);
                tvGooVer.setText(getResources().getString(R.string.unbind));
            }
        }

        // A loginVerify extra of 1 opens the switch and any other value closes it. Without the
        // extra, the switch keeps its layout state.
        if (getActivity().getIntent().hasExtra("loginVerify")) {
            if (getActivity().getIntent().getIntExtra("loginVerify", 0) == 1) {
                sw_view.setOpened(true);
            } else {
                sw_view.setOpened(false);
            }
        }


        this.sw_view.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // The switch is set before the request is sent. changeSwitchState restores the
                // previous position if the request fails or the server does not accept it.
                sw_view.setOpened(true);

                changeSwitchState("enable");
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sw_view.setOpened(false);

                changeSwitchState("disable");
            }
        });

        // The identity request is started last, after the intent-driven texts are in place.
        loadIdentityStatus();
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Returning true lets onEventReceived receive the codes handled below.
        return true;
    }

    @OnClick({R.id.iv_delete, R.id.ll_change_pwd, R.id.ll_sms, R.id.ll_identity, R.id.ll_goo_ver})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Posts an Event with code 0 before finishing the host activity.
                EventBusUtil.post(new Event(0));
                getActivity().finish();
                break;
            case R.id.ll_identity:
                // Only -2 opens IDENTIFY_VER; 0, 1 and -1 all open TO_PERSON_CENTER. After event
                // 1118225 or 1118465 this branch no longer runs, because those handlers replace
                // the row's click listener.
                if (auditStatus == -2) {
                    //未绑定
                    Bundle bundle = new Bundle();
                    My_Login_Config.launchActivity(getActivity(),
                            Activity_Person_View.class, My_Login_Config.IDENTIFY_VER, bundle);
                } else {
                    //已绑定
                    Bundle bundle = new Bundle();
                    My_Login_Config.launchActivity(getActivity(),
                            Activity_Person_View.class, My_Login_Config.TO_PERSON_CENTER, bundle);
                }
                break;

            //修改谷歌验证
            case R.id.ll_goo_ver:
                Bundle bundleGoogle = new Bundle();
                My_Login_Config.launchActivity(getActivity(),
                        Activity_Person_View.class, My_Login_Config.GOOV1, bundleGoogle);

                break;

            //修改登录密码
            case R.id.ll_change_pwd:
                Bundle bundle = new Bundle();
                My_Login_Config.launchActivity(getActivity(),
                        Activity_Person_View.class, My_Login_Config.MODIFY_PWD, bundle);
                break;

            //修改邮箱、手机
            case R.id.ll_sms:
                Bundle bundleSms = new Bundle();
                // Carries the current verType: after event 24, for example, the page receives 1.
                bundleSms.putInt("verType", verType);
                My_Login_Config.launchActivity(getActivity(),
                        Activity_Person_View.class, My_Login_Config.SMS_VER, bundleSms);
                break;
        }
    }

    /**
     * 开启或关闭登陆验证开关
     */
    private void changeSwitchState(final String changeStatus) {
        // On a network error or a non-zero code, the switch is moved back to where it was. For
        // "enable" that is off, and for "disable" it is on. A zero code leaves the switch as the
        // user set it.
        LanveTecUtils.setLoginVerify(changeStatus, new LanveTecStringCallBack(getActivity()) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                sw_view.setOpened(!"enable".equals(changeStatus));
                Fragment_Security.this.showToast(Fragment_Security.this.context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    //成功
                } else {
                    //非0处理
                    sw_view.setOpened(!"enable".equals(changeStatus));
                    Fragment_Security.this.openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onEventReceived(Event event) {
        // Each event code updates only the views and fields named in its case; any other code is
        // ignored.
        switch (event.getCode()) {
            case 69905:
                //重新获取身份验证状态
                loadIdentityStatus();
                break;

            case 1114112:
                // Puts the row into the same state that an isGooVer extra of 1 produces in
                // initBeforeView.
                tvGooVer.setText(getResources().getString(R.string.yes_unbind));
                rlGooVer.setClickable(false);
                break;

            case 1118208:
                //update the identity text from the event
                tvIdentity.setText(event.getData().toString());
                break;

            case 1118225:
                tvIdentity.setText(R.string.more_ver);
                // This replaces the click listener that ButterKnife attached, so from now on a tap
                // opens PASSPORT_VER_C instead of going through onViewClicked.
                llIdentity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        My_Login_Config.launchActivity(getActivity(),
                                Activity_Person_View.class, My_Login_Config.PASSPORT_VER_C, bundle);
                    }
                });
                break;

            case 1118465:
                tvIdentity.setText(R.string.more_ver);
                // Like the 1118225 case, but a tap now opens IDENTIFY_VER_C.
                llIdentity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        My_Login_Config.launchActivity(getActivity(),
                                Activity_Person_View.class, My_Login_Config.IDENTIFY_VER_C, bundle);
                    }
                });
                break;

            //收到邮箱修改成功消息
            case 24:
                //邮箱已修改成功，设置文本
                verType = 1;
                // The event data must be a BaseEventBean, otherwise the cast throws
                // ClassCastException. Its data goes to tvSms and its type text to tv_ver.
                BaseEventBean baseEventBean = (BaseEventBean) event.getData();
                tvSms.setText(baseEventBean.getData());
                tv_ver.setText(baseEventBean.getType());
                break;

            //收到手机号修改成功消息
            case 23:
                //手机号已修改成功，设置文本
                verType = 3;
                BaseEventBean baseEventBean1 = (BaseEventBean) event.getData();
                tvSms.setText(baseEventBean1.getData());
                tv_ver.setText(baseEventBean1.getType());
                break;
        }
    }
}
