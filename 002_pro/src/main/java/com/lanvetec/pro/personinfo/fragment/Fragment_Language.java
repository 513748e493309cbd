/*
 * Lets the user pick the app language from English, simplified Chinese and traditional Chinese. On
 * setup it reads the stored language code and ticks the matching checkbox. A click on a handled
 * row stores the new code and applies it through MultiLanguageUtil with a numeric index (1, 2 or
 * 3). It then posts an Event with code 1118481, pushes the code to the server when the user is
 * logged in, and closes the activity.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.language.MultiLanguageUtil;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.SPUtils;

import okhttp3.Call;

public class Fragment_Language extends LazyLoadFragment {
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.ll_en)
    RelativeLayout llEn;
    @BindView(R.id.rl_cn)
    RelativeLayout rlCn;
    @BindView(R.id.rl_tw)
    RelativeLayout rlTw;

    @BindView(R.id.rl_kr)
    RelativeLayout rlKr;

    @BindView(R.id.rl_vi)
    RelativeLayout rlVi;

    @BindView(R.id.check_en)
    CheckBox checkEn;
    @BindView(R.id.check_zh)
    CheckBox checkZh;
    @BindView(R.id.check_tw)
    CheckBox checkTw;

    @BindView(R.id.check_kr)
    CheckBox checkKr;

    @BindView(R.id.check_vi)
    CheckBox checkVi;

    /**
     * Read once in initBeforeView; the click handlers write straight to SPUtils instead of this
     * field.
     */
    private String language;


    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lan;
    }

    /**
     * Sets the English and both Chinese boxes together so exactly one of them is ticked; the
     * Korean and Vietnamese boxes are not touched here.
     */
    private void setLanguageChecks(boolean en, boolean cn, boolean tw) {
        checkEn.setChecked(en);
        checkZh.setChecked(cn);
        checkTw.setChecked(tw);
    }

    @Override
    public void initBeforeView() {
        // Matching is exact; a null or unknown stored value leaves all checkboxes as the layout
        // defines them.
        language = SPUtils.getInstance().getString("language");
        if ("en_US".equals(language)) {
            setLanguageChecks(true, false, false);
        } else if ("zh_CN".equals(language)) {
            setLanguageChecks(false, true, false);
        } else if ("zh_TW".equals(language)) {
            setLanguageChecks(false, false, true);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.iv_delete, R.id.ll_en, R.id.rl_cn, R.id.rl_kr, R.id.rl_tw, R.id.rl_vi})
    public void onViewClicked(View view) {
        // Each handled row follows the same order: save the code, apply the locale, post the
        // event, update the ticks, sync if logged in, then finish.
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.ll_en:
                // The preference is written before the locale update and event, so anything that
                // reads it in response already sees the new code.
                SPUtils.getInstance().put("language", "en_US");
                MultiLanguageUtil.getInstance().updateLanguage(getActivity(), 1);
                EventBusUtil.post(new Event(1118481));
                setLanguageChecks(true, false, false);
                //已登录的用户将语言同步到服务端
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    saveLanguageToServer("en_US");
                }
                // The activity finishes right after the request starts, so the server response
                // arrives after the screen has closed.
                getActivity().finish();
                break;

            case R.id.rl_cn:
                SPUtils.getInstance().put("language", "zh_CN");
                MultiLanguageUtil.getInstance().updateLanguage(getActivity(), 2);
                EventBusUtil.post(new Event(1118481));
                setLanguageChecks(false, true, false);
                //已登录的用户将语言同步到服务端
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    saveLanguageToServer("zh_CN");
                }
                getActivity().finish();
                break;
            case R.id.rl_tw:
                SPUtils.getInstance().put("language", "zh_TW");
                MultiLanguageUtil.getInstance().updateLanguage(getActivity(), 3);
                EventBusUtil.post(new Event(1118481));
                setLanguageChecks(false, false, true);
                //已登录的用户将语言同步到服务端
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    saveLanguageToServer("zh_TW");
                }
                getActivity().finish();
                break;
        }

    }


    private void saveLanguageToServer(String language) {
        // Uses the fragment's context field for the callback and passes false as the second
        // argument, unlike the identity screen, which passes true.
        LanveTecUtils.setLanguage(language, new LanveTecStringCallBack(context, false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                // Only non-zero result codes are shown; success is silent.
                if (!"0".equals(resultObj.getCode())) {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                // A failed sync only shows a toast, and the local language choice stays in effect.
                showToast(context.getResources().getString(R.string.connect_error));
            }
        });
    }
}
