/*
 * Collects a withdrawal address, amount and memo, and submits them to the server, closing the
 * screen on success. Coin id, token type and memo come from the hosting activity's intent in
 * initView. A text watcher on the address and amount fields enables the next button only when both
 * hold text. The send button starts a 60-second countdown timer and requests an email verification
 * code; the timer's callbacks update that button, and onDestroy cancels the timer. The scan icon
 * asks for camera and storage permission, either permission callback opens a scan page, and a
 * scanned value arriving as an event fills the address field.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.views.ClearEditText;

import okhttp3.Call;

public class FragmentEditAddress extends LazyLoadFragment implements TextWatcher {

    @BindView(R.id.iv_delete)
    ImageView ivDelete; //删除
    @BindView(R.id.edText_address)
    ClearEditText edTextAddress;    //接收地址
    @BindView(R.id.edText_code)
    ClearEditText edTextCode;       //邮箱验证码
    @BindView(R.id.edText_num)
    ClearEditText edTextNum;    //输入数量
    @BindView(R.id.edText_memo)
    ClearEditText edTextMemo;    //备注
    @BindView(R.id.tv_next)
    TextView tvNext;    //下一步
    @BindView(R.id.tv_send)
    TextView tvSend;    //发送验证码
    @BindView(R.id.iv_scan)
    ImageView ivScan;    //二维码
    /**
     * Defaults to 1 and is replaced only when the intent carries a coinId extra; it is sent as the
     * coin argument of submitAddress.
     */
    private int coinId = 1;
    private String memo;
    /**
     * Null unless the intent has a tokenType extra; it is passed through unchanged to the
     * withdrawal request.
     */
    private String tokenType;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_address;
    }

    @Override
    public void initView() {
        // Each extra is read only when present, so a missing coinId keeps 1 and missing strings
        // stay null; the fragment must already be attached to its activity when this runs.
        if (getActivity().getIntent().hasExtra("coinId")) {
            coinId = getActivity().getIntent().getIntExtra("coinId", 1);
        }
        if (getActivity().getIntent().hasExtra("tokenType")) {
            tokenType = getActivity().getIntent().getStringExtra("tokenType");
        }
        if (getActivity().getIntent().hasExtra("memo")) {
            memo = getActivity().getIntent().getStringExtra("memo");
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Returning true opts this fragment into the base class's event delivery, which
        // onEventReceived relies on.
        return true;
    }

    @Override
    protected void onEventReceived(Event event) {
        // scanned QR code result
        if (event.getCode() == 123456) {
            // The event's data is converted with toString and replaces whatever address was typed.
            edTextAddress.setText(event.getData().toString());
        }
    }

    @Override
    protected void onPermissionAlreadyGranted(int permission_code) {
        super.onPermissionAlreadyGranted(permission_code);
        // 2019 is the request code the scan icon passes to requestAppPermissions, so only that
        // request opens the scan page here.
        if (permission_code == 2019) {
            Bundle bundle = new Bundle();
            // ContactType.SCAN selects the page to open, and an empty bundle is passed as its
            // arguments.
            My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.SCAN, bundle);
        }
    }

    @Override
    protected void onPermissionGranted(int permission_code) {
        super.onPermissionGranted(permission_code);
        // Same action as onPermissionAlreadyGranted, so the scan page opens whether permission was
        // granted earlier or just now.
        if (permission_code == 2019) {
            Bundle bundle = new Bundle();
            My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.SCAN, bundle);
        }
    }

    @Override
    public void initBeforeView() {
        // Only the address and amount fields are watched, so memo edits never change the next
        // button's state.
        edTextAddress.addTextChangedListener(this);
        edTextNum.addTextChangedListener(this);
        tvSend.setEnabled(true);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.tv_next, R.id.iv_delete, R.id.tv_send, R.id.iv_scan})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:  //下一步
                // Both values are trimmed, so surrounding spaces never reach the request.
                String address = edTextAddress.getText().toString().trim();
                String num = edTextNum.getText().toString().trim();
                submitAddress(coinId, address, num, edTextMemo.getText().toString().trim(), tokenType);
                break;
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.tv_send:  //发送验证码
                // The countdown starts before the request is made and runs its full 60 seconds
                // whatever the response, keeping the button unclickable until onFinish.
                loadChildrenNotHidden();
                sendWithdrawEmail();
                break;
            case R.id.iv_scan:
                // Both permissions are requested together under code 2019, which the permission
                // callbacks below match on.
                requestAppPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 2019);
                break;
        }
    }

    /**
     * A response code of "0" means success: it posts event 4369 and closes the activity. Any other
     * code is shown through openPage with the server's code and message. A network failure only
     * shows a toast, leaving the form filled in so it can be sent again.
     */
    private void submitAddress(int coin, String address, String num, String code, final String tokenType) {
        LanveTecUtils.addWithdrawAddress(coin, address, num, code, tokenType, new LanveTecStringCallBack(getActivity(), true) {

            @Override
            public void onResponse(String response, int id) {
                final ResultObj result = JsonProvider.parseResult(response);
                // Writing "0".equals(...) keeps a null code from throwing and treats it as a
                // failure.
                if ("0".equals(result.getCode())) {
                    EventBusUtil.post(new Event(4369));
                    getActivity().finish();
                } else
                    openPage(result.getCode(), result.getMsg(), R.string.error);
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }
        });
    }

    /**
     * Requests the email verification code. Nothing is done on success because the countdown is
     * already running, and an error code is passed to openPage.
     */
    private void sendWithdrawEmail() {
        LanveTecUtils.sendVerifyCode("withdrawEmail", "email", new LanveTecStringCallBack(getActivity()) {

            @Override
            public void onResponse(String response, int id) {
                final ResultObj result = JsonProvider.parseResult(response);
                if (!"0".equals(result.getCode())) {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: address "abc" and amount "  " give trimmed lengths 3 and 0, so bothFilled is
        // false and the button is disabled. The non-short-circuit & evaluates both sides, which
        // has no effect here.
        boolean bothFilled = (0 < edTextAddress.getText().toString().trim().length()
                & 0 < edTextNum.getText().toString().trim().length());
        if (bothFilled) {
            tvNext.setEnabled(true);
        } else {
            tvNext.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from reaching tvSend after the fragment is gone; the
        // field is nulled afterwards.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * Restarts the countdown. cancel drops any running count, and the direct onTick call shows
     * "60S" and makes the button unclickable at once. start then begins a fresh 60-second count.
     */
    public void loadChildrenNotHidden() {
        countDownTimer.cancel();
        countDownTimer.onTick(60000);
        countDownTimer.start();
    }

    /**
     * Counts 60 seconds in 1-second steps. Both callbacks check tvSend for null because unbind
     * clears that field, and the timer can still be running then.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (tvSend != null) {
                // Whole seconds are shown, truncated: 59400 ms left gives 59, so the button reads
                // "59S".
                tvSend.setText((millisUntilFinished / 1000) + "S");
                tvSend.setTextColor(ContextCompat.getColor(FragmentEditAddress.this.context, R.color.color_ff5500));
                tvSend.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            if (tvSend != null) {
                // Both callbacks set the same colour, so only the text and clickability differ
                // between counting and idle.
                tvSend.setText(R.string.send);
                tvSend.setTextColor(ContextCompat.getColor(FragmentEditAddress.this.context, R.color.color_ff5500));
                tvSend.setClickable(true);
            }
        }
    };

}
