/*
 * Shows an attached popup with five more chart period choices and reports the chosen one to an
 * OnKlineMoreListener. onCreate binds the five labels and sets this popup as their click listener.
 * A click passes a string resource text and a fixed integer to the listener, then closes the
 * popup.
 */
package com.lanvetec.pro.custom.xpopup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lanvetec.pro.BaseActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.custom.xpopup.impl.OnKlineMoreListener;
import com.lxj.xpopup.core.AttachPopupView;

public class KlineMorePopup extends AttachPopupView implements View.OnClickListener {
    TextView min1Text, min5Text, min30Text, week1Text, month1Text;
    private OnKlineMoreListener listener;

    /**
     * The listener is required: onClick calls it without a null check.
     */
    public KlineMorePopup(@NonNull Context context, OnKlineMoreListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_kline_more;
    }

    private void initViews() {
        min1Text = (TextView) findViewById(R.id.popup_kline_more_1min);
        min5Text = (TextView) findViewById(R.id.popup_kline_more_5min);
        min30Text = (TextView) findViewById(R.id.popup_kline_more_30min);
        week1Text = (TextView) findViewById(R.id.popup_kline_more_1week);
        month1Text = (TextView) findViewById(R.id.popup_kline_more_1month);
        min1Text.setOnClickListener(this);
        min5Text.setOnClickListener(this);
        min30Text.setOnClickListener(this);
        week1Text.setOnClickListener(this);
        month1Text.setOnClickListener(this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Each entry sends its own integer, 5 to 9 in the order 1 min, 5 min, 30 min, 1 week, 1
        // month. The text is resolved through BaseActivity.getCurrentActivity() rather than
        // through this popup's own context.
        int i = v.getId();
        if (i == R.id.popup_kline_more_1min) {
            listener.onMoreClicked(BaseActivity.getCurrentActivity().getString(R.string.min_1), 5);
        } else if (i == R.id.popup_kline_more_5min) {
            listener.onMoreClicked(BaseActivity.getCurrentActivity().getString(R.string.min_5), 6);
        } else if (i == R.id.popup_kline_more_30min) {
            listener.onMoreClicked(BaseActivity.getCurrentActivity().getString(R.string.min_30), 7);
        } else if (i == R.id.popup_kline_more_1week) {
            listener.onMoreClicked(BaseActivity.getCurrentActivity().getString(R.string.week_1), 8);
        } else if (i == R.id.popup_kline_more_1month) {
            listener.onMoreClicked(BaseActivity.getCurrentActivity().getString(R.string.month_1), 9);
        }
        // Dismisses after any click, including one on a view that matches none of the ids.
        dismiss();
    }
}
