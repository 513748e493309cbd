/*
 * Shows an attached menu of five rows and passes each tap to the listener given at construction.
 * onCreate looks up the rows in R.layout.xpopup_amm_trade_more and makes the popup itself their
 * click handler. onClick then maps the tapped view id to one listener method.
 */
package com.lanvetec.pro.custom.xpopup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvetec.pro.R;
import com.lxj.xpopup.core.AttachPopupView;

public class AmmTradeMorePopup extends AttachPopupView implements View.OnClickListener {
    Context context;
    /**
     * Gets one callback per tap and is not null-checked, so the constructor must receive a
     * non-null listener before any row is tapped.
     */
    private OnAmmTradeMoreListener listener;

    public AmmTradeMorePopup(@NonNull Context context, OnAmmTradeMoreListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * These are set only by initViews, so they stay null until the popup has been created and
     * cannot be used right after construction.
     */
    public LinearLayout addLayout;
    public LinearLayout recordLayout;
    public LinearLayout myCwLayout;
    public LinearLayout czLayout;
    public LinearLayout xsLayout;

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_amm_trade_more;
    }

    /**
     * initViews runs only after super.onCreate(), and it looks up the rows by id in the layout returned
     * by getImplLayoutId.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
    }

    private void initViews() {
        addLayout = (LinearLayout) findViewById(R.id.ll_add);
        myCwLayout = (LinearLayout) findViewById(R.id.ll_my_cw);
        czLayout = (LinearLayout) findViewById(R.id.ll_cz);
        xsLayout = (LinearLayout) findViewById(R.id.ll_xs);
        recordLayout = (LinearLayout) findViewById(R.id.ll_record);
        addLayout.setOnClickListener(this);
        xsLayout.setOnClickListener(this);
        czLayout.setOnClickListener(this);
        myCwLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.ll_add:
                //添加
                dismiss();
                listener.onAddClick();
                break;
            case R.id.ll_cz:
                //充值
                dismiss();
                listener.onCzClick();
                break;
            case R.id.ll_xs:
                //学习
                dismiss();
                listener.onXsClick();
                break;
            case R.id.ll_my_cw:
                //我的仓位
                dismiss();
                listener.onMyCwClick();
                break;
            case R.id.ll_record:
                //记录
                dismiss();
                listener.onRecordClick();
                break;
        }
    }


    /**
     * There is one method per row and none takes an argument, so the tapped row is known only by
     * which method runs.
     */
    public interface OnAmmTradeMoreListener {
        void onAddClick();

        void onRecordClick();

        void onMyCwClick();

        void onCzClick();

        void onXsClick();
    }
}
