/*
 * Abstract base for the app's activities. It fixes the font scale, wraps the context in the saved
 * language and routes views through a skin-aware AppCompat delegate. It also registers each
 * instance with the activity stack, the network monitor and, by default, EventBus. onCreate runs a
 * fixed sequence that ends with the subclass hooks initView, ButterKnife binding and initData, and
 * onDestroy undoes the registrations. Permissions are handled in two steps: requestAppPermissions
 * asks only for missing ones or calls onPermissionAlreadyGranted, and the system answer returns
 * through onRequestPermissionsResult to onPermissionGranted or onPermissionDenied.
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
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基础activity 主要是将公共操作进行处理
 */

@SuppressLint("Registered")
public abstract class BaseActivity extends AppCompatActivity {


    /**
     * Only onCreate assigns this field, so it points to the most recently created BaseActivity,
     * which is not necessarily the one in front.
     */
    private static BaseActivity currentInstance;

    private Unbinder unbinder;

    //弹出菊花
    private KProgressHUD progressHud;


    /*圆形进度条对话框*/
    private LoadProgress progressDialog = null;

    /**
     * 当前Activity的单例对象，静态变量.
     */
    public static BaseActivity getCurrentActivity() {
        // The field is read once into a local, so the null check and the return see the same
        // value.
        final BaseActivity ret = currentInstance;
        if (ret == null)
            throw new NullPointerException("please inherit BaseApplication or call setApplication.");
        return ret;
    }

    /**
     * A failed server answer (code, msg): see AppConstant.openPage.
     */
    public void openPage(String code, String msg, int errorTextRes) {
        // A null code means nothing is shown.
        if (code != null) {
            AppConstant.openPage(this, code, msg, errorTextRes);
        }
    }

    protected BaseActivity self;

    @Override
    protected void attachBaseContext(Context newBase) {
        //绑定语言
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }


    /**
     * 隐藏菊花
     */
    public void dismissProgressHud() {
        // progressHud is built in onCreate, so this must only be called after onCreate has run.
        progressHud.dismiss();
    }

    /**
     * 隐藏环形进度条
     */
    public void dismissProgressDialog() {
        // Clearing the field makes a repeated call do nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 弹出Toast消息
     */
    protected void showToast(@StringRes int textId) {
        // -1 acts as "no message" and is skipped.
        if (textId != -1) {
            ToastUtils.showToastResource(getContext(), textId);
        }
    }

    protected void onEventReceived(Event event) {
    }

    protected void onPermissionDenied(int requestCode) {
    }

    protected void onStickyEventReceived(Event event) {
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


        // Example: a system font scale of 1.3 is forced to 1. On API 17 and later a configuration
        // context supplies the resources and scaledDensity is reset, so with density 2.0 text uses
        // 2.0 pixels per sp instead of 2.6. Older versions update the existing resources in place.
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

    /**
     * 显示菊花
     */
    public void showProgressHud() {
        progressHud.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //注册网络监听
        NetworkMonitorManager.getInstance().register(this);

        //加载进度控件 可全局使用
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true);

        // Assigned before the subclass hooks run, so getCurrentActivity already returns this
        // activity inside initView and initData.
        currentInstance = this;

        //透明
        setTheme(R.style.TranslucentTheme);
        //将Activity保存到堆栈
        AppActivityManager.getInstance().addActivity(this);

        self = this;

        // onDestroy checks the same method, so registration and unregistration stay paired as long
        // as the override returns a constant.
        if (isEventBusEnabled()) {
            EventBusUtil.register(this);
        }

        //沉浸式状态栏
        if (isTransparentStatusBar()) {
            StatusBarUtils.setLightStyle(this, StatusBarUtils.getLightStyle(this));//透明
        } else {
            StatusBarUtils.setDarkStyle(this, StatusBarUtils.getDarkStyle(this));
        }

        // initView must set the content view, because ButterKnife.bind on the next step looks up
        // views in it. initData runs last so it can use the bound fields.
        initView();

        unbinder = ButterKnife.bind(this);

        initData();

    }


    @Override
    protected void onDestroy() {


        // An exception from these calls is logged and does not stop unbind and super.onDestroy
        // from running.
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


        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        // An event with code 1118481 recreates the activity and is then still passed to
        // onEventReceived.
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
        boolean isAllGranted = null != grantResults && grantResults.length > 0;
        // A null or empty grantResults array (an interrupted request) reaches
        // onPermissionDenied; a single denied entry is enough for onPermissionDenied.
        if (null != grantResults && grantResults.length > 0) {
            // The loop stops at the first entry that is not PERMISSION_GRANTED; for example,
            // results {GRANTED, DENIED} leave isAllGranted false and end in onPermissionDenied.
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

        // Sticky events are delivered on registration too, so a subclass can receive one that was
        // posted before it was created.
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

    /**
     * Returns the activity itself, whose base context was wrapped with the saved language in
     * attachBaseContext.
     */
    protected Context getContext() {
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

    /**
     * The default is true for activities; BaseFragment defaults to false.
     */
    protected boolean isEventBusEnabled() {
        return true;
    }

    public void showToast(CharSequence text) {
        ToastUtils.showToastText(getContext(), text);
    }


    /**
     * 提交权限申请
     *
     * @param permissions 全部权限
     * @param requestCode 请求码
     */
    public void requestAppPermissions(String[] permissions, int requestCode) {

        // Collects only permissions not yet granted. For example, with the storage pair where
        // write is granted and read is not, only read is requested.
        List<String> permissionList = new ArrayList<>();
        // A null or empty array returns without any callback, so no permission hook fires.
        if (permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                // 每一条权限获取状态确认
                if (PackageManager.PERMISSION_GRANTED != PermissionChecker.checkSelfPermission(this, permissions[i])) {
                    permissionList.add(permissions[i]);
                }
            }
            // 集合为空时则说明已经全部授予权限
            if (permissionList.size() == 0) {
                // Called synchronously, before this method returns, and without showing the system
                // dialog.
                onPermissionAlreadyGranted(requestCode);
            } else {
                // The answer arrives later through onRequestPermissionsResult with the same
                // requestCode.
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), requestCode);
            }
        }
    }

    protected void onPermissionAlreadyGranted(int requestCode) {

    }
}
