/*
 * Anchored popup that lets the user choose email or phone as the verification channel. The current
 * choice, passed in as codeType, is highlighted with the color_ff9100 resource, and any value
 * other than "email", null included, highlights phone. A tap on either option reports a fixed type
 * key, a localized title and an action key to the listener, then closes the popup.
 */
package com.lanvetec.pro.custom.xpopup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lxj.xpopup.core.AttachPopupView;

/**
 * 验证方式（邮箱 / 手机）选择弹窗
 */
public class AmmSelectCodeTypePopup extends AttachPopupView implements View.OnClickListener {

    Context context;

    String codeType;

    TextView emailText, phoneText;

    OnAmmSelectCodeTypeListener listener;

    /**
     * Passes a null context to the base class and sets no fields; only the public constructor
     * fills context, codeType and listener.
     */
    protected AmmSelectCodeTypePopup() {
        super(null);
    }

    public AmmSelectCodeTypePopup(Context context, String codeType, OnAmmSelectCodeTypeListener listener) {
        super(context);
        this.context = context;
        this.codeType = codeType;
        this.listener = listener;
    }

    public interface OnAmmSelectCodeTypeListener{
        void onCodeTypeSelected(String type, String title, String action);
    }

    private void initView(){
        emailText = findViewById(R.id.tv_email);
        phoneText = findViewById(R.id.tv_phone);
        emailText.setOnClickListener(this);
        phoneText.setOnClickListener(this);

        // Only the chosen option's color is changed; the other keeps the color from the layout.
        if (TextUtils.equals(codeType, "email")){
            emailText.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
        }else {
            phoneText.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_select_code_type_account;
    }

    /**
     * Both options register this click handler in initView, and dismiss runs after the listener
     * call, so the popup is still showing while the listener handles the choice.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.tv_email:
                listener.onCodeTypeSelected("email", context.getString(R.string.e_find), "withdrawEmail");
                break;
            case R.id.tv_phone:
                listener.onCodeTypeSelected("phone", context.getString(R.string.p_find), "withdrawPhone");
                break;
        }
        dismiss();
    }

}
