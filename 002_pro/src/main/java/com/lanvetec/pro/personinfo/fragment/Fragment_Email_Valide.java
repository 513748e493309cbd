/*
 * Shows the verification-code screen for quick registration by email or phone, and submits the
 * registration once the code has been entered. initBeforeView reads the account, password, invite
 * code, country and verification type from the host activity's intent, picks the email or phone
 * texts by type, and starts a 60-second countdown that disables the resend button. Tapping resend
 * restarts the countdown and requests a new code. Completing the code input sends the registration
 * request, which on a "0" result posts an event and closes the activity. The countdown timer is
 * shared by these callbacks, and onDestroy cancels it and drops the reference.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.BaseFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.views.InputCodeLayout;

import okhttp3.Call;

/**
 * 邮箱验证页面
 */

public class Fragment_Email_Valide extends BaseFragment {

    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.ver_input)
    InputCodeLayout ver_input;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_tip)
    TextView tv_tip;

    @BindView(R.id.tv_send)
    TextView tvSend;

    @BindView(R.id.tv_send_reason)
    TextView tv_send_reason;


    @BindView(R.id.iv_msg)
    ImageView iv_msg;

    private String account;

    /**
     * 0 selects email verification, and any other value selects phone verification.
     */
    private int verifyType;//验证类型判断

    /**
     * Country value sent with phone requests. initBeforeView overwrites it with the intent's
     * phoneLocal extra.
     */
    private String phoneLocal="zh_CN";//手机国家

    /**
     * Counts down 60 seconds in 1-second steps. Each tick shows the remaining whole seconds (for
     * example, 59000 ms / 1000 gives "(59S)"), greys the resend button and makes it unclickable.
     * onFinish restores the button in the accent colour with the resend text and shows the reason
     * line again.
     */
    private CountDownTimer countDownTimer=new CountDownTimer(60*1000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The views are null once the bindings are cleared, so a tick arriving after that must
            // not touch them.
            if(tvSend!=null){
                tv_send_reason.setVisibility(View.GONE);
                tvSend.setText("("+millisUntilFinished/1000+"S)");
                tvSend.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                tvSend.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            if(tvSend!=null){
                tv_send_reason.setVisibility(View.VISIBLE);
                tvSend.setText(R.string.resend);
                tvSend.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
                tvSend.setClickable(true);
            }
        }
    };

    public void startCountdown(){
        // Cancelling first means a tap during a running countdown restarts it from 60 instead of
        // running the same timer twice.
        countDownTimer.cancel();
        // Calling onTick by hand shows "(60S)" and disables resend at once, because the first real
        // tick only comes after start().
        countDownTimer.onTick(60*1000);
        countDownTimer.start();
    }

    @OnClick({R.id.iv_delete, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.tv_send:
                // The countdown starts before the request, so the button is already disabled while
                // the code is being sent.
                startCountdown();
                sendVerifyCode(account,verifyType);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(countDownTimer!=null){
            this.countDownTimer.cancel();
            this.countDownTimer=null;
        }
    }

    @Override
    public void initBeforeView() {
        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));
        Intent intent = getActivity().getIntent();
        account = intent.getStringExtra("name");
        phoneLocal=intent.getStringExtra("phoneLocal");
        verifyType=intent.getIntExtra("type",0);
        // A type of 0 gets the message icon and email texts; any other value gets the phone icon
        // and phone texts.
        if(verifyType==0){
            iv_msg.setImageResource(R.mipmap.msg_ico);
            tv_title.setText(getResources().getString(R.string.msg_valide));
            tv_tip.setText(getResources().getString(R.string.input_tip));
        }else{
            iv_msg.setImageResource(R.mipmap.phone_ico);
            tv_title.setText(getResources().getString(R.string.phone_valide));
            tv_tip.setText(getResources().getString(R.string.input_msg_tip));
        }
        // The countdown starts on entry without sending a code here, so resend only becomes usable
        // after 60 seconds.
        startCountdown();
        String pwd = intent.getStringExtra("pwd");
        String inviteCode=intent.getStringExtra("inviteCode");
        // The listener fires with the full code once the input is complete, and submits it
        // together with the intent values captured in this method.
        ver_input.setOnInputCompleteListener(new InputCodeLayout.OnInputCompleteCallback() {
            @Override
            public void onInputComplete(String result) {
               submitRegister(verifyType,inviteCode,account,phoneLocal,result,pwd);
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_email_valide;
    }


    /**
     * Requests a code for the account. Type 0 uses the email endpoint with the scene
     * "speedRegisterEmail", and any other type uses the phone endpoint with "speedRegisterPhone"
     * and phoneLocal. Only non-"0" results are shown, through openPage with the server's code and
     * message. Success is silent, and connection errors show a toast.
     */
    private void sendVerifyCode(String account, int type){
        if(type==0){
            LanveTecUtils.sendEmailVerifyCode(1,account,"speedRegisterEmail",new LanveTecStringCallBack(getActivity(),true) {
                @Override
                public void onResponse(String response, int id) {
                    ResultObj result = JsonProvider.parseResult(response);
                    if(!"0".equals(result.getCode())) {
                        openPage(result.getCode(), result.getMsg(), R.string.error);
                    }
                }

                @Override
                public void handleError(Call call, Exception e, int id) {
                    showToast(context.getResources().getString(R.string.connect_error));
                }
            });
        }else{
            LanveTecUtils.sendPhoneVerifyCode(1,account,"speedRegisterPhone",phoneLocal,new LanveTecStringCallBack(getActivity(),true) {
                @Override
                public void onResponse(String response, int id) {
                    ResultObj result = JsonProvider.parseResult(response);
                    if(!"0".equals(result.getCode())) {
                        openPage(result.getCode(), result.getMsg(), R.string.error);
                    }
                }

                @Override
                public void handleError(Call call, Exception e, int id) {
                    showToast(context.getResources().getString(R.string.connect_error));
                }
            });
        }
    }


    /**
     * Sends the entered code with the registration details. On result code "0" it posts Event(56)
     * through EventBusUtil and finishes the host activity; otherwise it opens the error page with
     * the server's code and message.
     */
    private void submitRegister(int verifyType, String inviteCode,String account,String phoneLocal,String code,String pwd){
        LanveTecUtils.speedRegister(verifyType, inviteCode,account,phoneLocal,code,pwd,new LanveTecStringCallBack(getActivity(),true) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if("0".equals(result.getCode())) {
                    EventBusUtil.post(new Event(56));
                    getActivity().finish();

                }else{
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }
        });
    }

}
