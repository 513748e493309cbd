/*
 * Handles a two-step form. tvSend asks the server for a code under the "avoidFishingCode" type; on
 * success it starts a 60-second countdown that keeps the button disabled. tvNext checks that both
 * fields are filled, disables itself, and submits them with setFishCode. The countdown timer is
 * shared by sendCode's callback and onDestroy, which cancels it and sets it to null. View accesses
 * in the callbacks check for null because unbind clears the view fields.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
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
import com.lanvetec.pro.views.ClearEditText;

import okhttp3.Call;

public class Fragment_Set_Fish extends BaseFragment {
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.edText_code)
    ClearEditText edTextCode;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.edText_f_code)
    ClearEditText edTextFCode;
    @BindView(R.id.tv_next)
    TextView tvNext;
    /**
     * Runs for 60,000 ms and ticks every 1,000 ms. Each tick shows the whole seconds left, so
     * 45,300 ms shows "45S", and keeps tvSend unclickable. onFinish restores the send text, the
     * color and clickability.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(1000L * 60, 1000) {
        @Override
        public void onTick(long l) {
            // The timer can still tick after the binding has set tvSend to null.
            if (tvSend != null){
                tvSend.setText(l / 1000 + "S");
                tvSend.setTextColor(ContextCompat.getColor(context, R.color.blue));
                tvSend.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            if (tvSend != null){
                tvSend.setText(R.string.send);
                tvSend.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                tvSend.setClickable(true);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_fish;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initBeforeView() {

    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // The countdown starts only after a zero code, so a failed request leaves tvSend clickable
        // for another try.
        LanveTecUtils.sendVerifyCode("avoidFishingCode", "",new LanveTecStringCallBack(getActivity(),false) {
            @Override
            public void handleError(Call call, Exception e, int id) {

                Fragment_Set_Fish.this.showToast(Fragment_Set_Fish.this.context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    //成功
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                } else {
                    //非0处理
                    Fragment_Set_Fish.this.openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    private void onNextClicked() {
        String fCode = edTextFCode.getText().toString().trim();
        String code = edTextCode.getText().toString().trim();
        // The texts are trimmed, so a field holding only spaces counts as empty. The code field is
        // checked first, so only the first missing field gets a toast.
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.code_null);
            return;
        }

        if (TextUtils.isEmpty(fCode)) {
            showToast(R.string.fish_code_null);
            return;
        }
        // tvNext is disabled to block a second submit while the request is in flight. It is
        // re-enabled only on failure; after a zero code it stays disabled.
        tvNext.setClickable(false);
        submitCode(code, fCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks. Setting the field to null tells sendCode's callback not
        // to start the timer again.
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
                sendCode();
                break;
            case R.id.tv_next:
                onNextClicked();
                break;
        }
    }

    /**
     * 提交验证码和防钓鱼码
     */
    private void submitCode(String code, String fCode) {
        // On a network error or a non-zero code, tvNext is made clickable again so the form can be
        // resent.
        LanveTecUtils.setFishCode(code,fCode,new LanveTecStringCallBack(getActivity(),false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                if (tvNext != null) {
                    tvNext.setClickable(true);
                }
                Fragment_Set_Fish.this.showToast(Fragment_Set_Fish.this.context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    //成功
                } else {
                    //非0处理
                    if (tvNext != null) {
                        tvNext.setClickable(true);
                    }
                    Fragment_Set_Fish.this.openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }
}
