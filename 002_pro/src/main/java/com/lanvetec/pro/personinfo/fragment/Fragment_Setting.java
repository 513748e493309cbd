/*
 * Shows the saved language, currency and color scheme together with the app's version name. Taps
 * on the rows open the matching Activity_Person_View page through My_Login_Config. Events 1118480
 * and 1118464 replace the currency and color texts after those pages change them, and closing the
 * page posts event 68 before finishing the activity.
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
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.AppTools;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.SPUtils;

public class Fragment_Setting extends LazyLoadFragment {
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.ll_set)
    RelativeLayout llSet;
    @BindView(R.id.tv_lan)
    TextView tvLan;
    @BindView(R.id.tv_curr)
    TextView tvCurr;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_color)
    TextView tvColor;
    private String language;
    private String currency;
    private String color;

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onEventReceived(Event event) {
        switch (event.getCode()) {
            // Event data is shown through toString: code 1118480 updates the currency text and
            // code 1118464 the color text.
            case 1118480:
                tvCurr.setText(event.getData().toString());
                break;
            case 1118464:
                tvColor.setText(event.getData().toString());
                break;
        }
    }

    @Override
    public void initBeforeView() {
        //默认英文

        language = SPUtils.getInstance().getString("language");
        // Only "en_US", "zh_CN" and "zh_TW" are recognised; any other saved value, including a
        // missing one, shows English.
        if ("en_US".equals(language)) {
            tvLan.setText(getResources().getString(R.string.english));
        } else if ("zh_CN".equals(language)) {
            tvLan.setText(getResources().getString(R.string.chinese));
        } else if ("zh_TW".equals(language)) {
            tvLan.setText(getResources().getString(R.string.chinese_tw));
        } else {
            tvLan.setText(getResources().getString(R.string.english));
        }

       currency = SPUtils.getInstance().getString("currency");
        // The saved code is shown in upper case, so "usd" appears as "USD".
        tvCurr.setText(currency.toUpperCase());
        color = SPUtils.getInstance().getString("color");
        // Only "red" and "green" change the text; any other value leaves the layout's text.
        if ("red".equals(color)) {
            tvColor.setText(getResources().getString(R.string.red_up_green_down));
        } else if ("green".equals(color)) {
            tvColor.setText(getResources().getString(R.string.green_up_red_down));
        }

        tvVersion.setText(AppTools.getVersionName(context));
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * ll_color and ll_curr have no fields here; their clicks reach this method by id alone.
     */
    @OnClick({R.id.iv_delete, R.id.ll_color, R.id.ll_curr, R.id.ll_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Posts an Event with code 68, then finishes the host activity.
                EventBusUtil.post(new Event(68));
                getActivity().finish();
                break;
            case R.id.ll_curr:
                Bundle bundle = new Bundle();
                My_Login_Config.launchActivity(getActivity(),
                        Activity_Person_View.class, My_Login_Config.CURRENCY, bundle);
                break;
            case R.id.ll_color:
                Bundle bundleColor = new Bundle();
                My_Login_Config.launchActivity(getActivity(),
                        Activity_Person_View.class, My_Login_Config.COLOR, bundleColor);
                break;
            case R.id.ll_set:
                Bundle bundleLanguage = new Bundle();
                My_Login_Config.launchActivity(getActivity(),
                        Activity_Person_View.class, My_Login_Config.LANAUGE, bundleLanguage);
                break;
        }
    }
}
