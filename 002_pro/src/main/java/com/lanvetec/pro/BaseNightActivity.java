/*
 * Skin-aware variant of the base activity built on SkinCompatActivity, with the same creation
 * sequence: a language-wrapped context, a fixed font scale, network and activity-stack
 * registration, a progress HUD, optional EventBus and a status bar style. It then runs initView,
 * ButterKnife binding and initData. onDestroy reverses the registrations and clears the static
 * instance if it still points to this activity. System permission results are split into
 * onPermissionGranted and onPermissionDenied for subclasses to override.
 */
package com.lanvetec.pro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.app.SkinAppCompatDelegateImpl;
import android.util.DisplayMetrics;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.language.MultiLanguageUtil;
import com.lanvetec.pro.provider.networkutils.NetworkMonitorManager;
import com.lanvetec.pro.provider.utils.AppActivityManager;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.ToastUtils;
import com.lanvetec.pro.views.LoadProgress;
import com.lanvetec.pro.views.StatusBarUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.app.SkinCompatActivity;

/**
 * 基础activity 主要是将公共操作进行处理
 */

@SuppressLint("Registered")
public abstract class BaseNightActivity extends SkinCompatActivity {

    private Unbinder unbinder;

    //弹出菊花
    private KProgressHUD progressHud;


    /*圆形进度条对话框*/
    private LoadProgress loadProgress = null;

    /**
     * 当前Activity的单例对象，静态变量.
     */
    private static BaseNightActivity instance;


    /**
     * A failed server answer (code, msg): see AppConstant.openPage.
     */
    public void openPage(String code, String msg, int errorTextRes) {
        if (code != null) {
            AppConstant.openPage(this, code, msg, errorTextRes);
        }
    }

    protected BaseNightActivity self;

    @Override
    protected void attachBaseContext(Context newBase) {

        //加载保存的语言配置
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }


    /**
     * 适配AppCompat控件 并设置皮肤
     */
    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    /**
     * 保证App字体大小不会随着系统调节字体大小而改变
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();


        // Any font scale other than 1, for example 0.85, is forced to 1, so text ignores the
        // system font size setting.
        if (configuration.fontScale != 1) { //非默认值

            configuration.fontScale = 1;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Context context = createConfigurationContext(configuration);
                resources = context.getResources();
                displayMetrics.scaledDensity = displayMetrics.density
                        * configuration.fontScale;
            } else {
                resources.updateConfiguration(configuration, displayMetrics);
            }
        }
        return resources;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The progress HUD is built in this method, so the dismissal in onPause depends on
        // onCreate having run.
        super.onCreate(savedInstanceState);

        //注册网络监听
        NetworkMonitorManager.getInstance().register(this);

        //加载进度控件 可全局使用
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true);

        // Overwritten by every onCreate and cleared on destroy if still this activity.
        instance = this;

        //透明
        setTheme(R.style.TranslucentTheme);
        //将Activity保存到堆栈
        AppActivityManager.getInstance().addActivity(this);

        self = this;

        // onDestroy checks the same method, so an override should return a constant to keep
        // registration and unregistration paired.
        if (isEventBusEnabled()) {
            EventBusUtil.register(this);
        }

        //沉浸式状态栏
        if (isTransparentStatusBar()) {
            StatusBarUtils.setLightStyle(this, StatusBarUtils.getLightStyle(this));//透明
        } else {
            StatusBarUtils.setDarkStyle(this, StatusBarUtils.getDarkStyle(this));
        }

        // initView must set the content view before ButterKnife.bind looks up views in it;
        // initData follows the bind so bound fields are ready.
        initView();

        unbinder = ButterKnife.bind(this);

        initData();

    }


    @Override
    protected void onDestroy() {


        // Exceptions from these calls are logged, so unbind, the instance reset and
        // super.onDestroy still run.
        try {
            //remove activity
            AppActivityManager.getInstance().removeActivity(this);

            //unregister the network monitor
            NetworkMonitorManager.getInstance().unregister(this);

            if (isEventBusEnabled()) {
                EventBusUtil.unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }

        // The identity check keeps the reference when an older activity is destroyed after a newer
        // one has already replaced it.
        if (instance == this) {
            instance = null;
        }


        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        // Code 1118481 recreates the activity, and the event is still passed to onEventReceived
        // afterwards.
        if (event != null) {
            //收到该事件码时重建界面
            if (event.getCode() == 1118481) {
                recreate();
            }
            onEventReceived(event);
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

        //隐藏菊花
        progressHud.dismiss();

        MobclickAgent.onPause(this);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 确认全部权限均已授予
        boolean isAllGranted = true;
        // isAllGranted starts true, so a null or empty result array counts as granted. Otherwise
        // the first entry that is not granted, such as the second of {GRANTED, DENIED}, turns the
        // result into a denial.
        if (null != grantResults && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (PackageManager.PERMISSION_GRANTED != grantResults[i]) {
                    isAllGranted = false;
                    break;
                }
            }
        }
        if (isAllGranted) {
            onPermissionGranted(requestCode);
        } else {
            onPermissionDenied(requestCode);
        }
    }

    protected void onPermissionGranted(int requestCode) {
    }

    protected void onPermissionDenied(int requestCode) {
    }

    protected void onEventReceived(Event event) {
    }

    protected void onStickyEventReceived(Event event) {
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(Event event) {

        // Sticky events already posted are delivered when this activity registers, so
        // onStickyEventReceived may run during onCreate.
        if (event != null) {
            onStickyEventReceived(event);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    protected abstract void initView();

    protected abstract void initData();

    protected Context getContext() {
        // Returns the activity, whose base context was wrapped by MultiLanguageUtil in
        // attachBaseContext, so toasts use the saved language.
        return this;
    }

    // A failed answer of the request named by tag, repeated after a token refresh (Event 54).
    protected void openPageWithSubtitle(String code, String msg, String tag, int errorTextRes) {
        if (code != null) {
            AppConstant.openPageWithSubtitle(this, code, msg, tag, errorTextRes);
        }
    }

    /**
     * set the status bar dark fonts
     */
    protected void setStatusBarDark(boolean dark) {

        if (dark) {
            // 状态栏暗色
            StatusBarUtils.setDarkStyle(this, StatusBarUtils.getDarkStyle(this));
        } else {
            // 状态栏亮色
            StatusBarUtils.setLightStyle(this, StatusBarUtils.getLightStyle(this));
        }
    }

    protected boolean isTransparentStatusBar() {
        return false;
    }

    protected boolean isEventBusEnabled() {
        return true;
    }

    public void showToast(CharSequence text) {
        ToastUtils.showToastText(getContext(), text);
    }
}
