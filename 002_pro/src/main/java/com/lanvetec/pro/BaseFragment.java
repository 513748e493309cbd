/*
 * Abstract base for the app's fragments. It inflates getLayoutId once and keeps the view, binds it
 * with ButterKnife, builds a progress HUD and then runs initBeforeView, initView and initData on
 * every onCreateView. Visibility is tracked as three flags (user, hint and view), and the fragment
 * counts as visible only when all three are true. updateVisibilityState reports a change of that
 * combined result through onVisibilityChanged and pushes it to child BaseFragments, so nested
 * fragments follow their parent. Permission helpers mirror BaseActivity but go through the host
 * activity, and EventBus stays off unless a subclass enables it.
 */
package com.lanvetec.pro;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.ToastUtils;
import com.lanvetec.pro.views.LoadProgress;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基础fragment 主要完成公共的操作使用
 */

public abstract class BaseFragment extends Fragment {


    /**
     * Set from getActivity in onAttach; used by the toast helpers and openActivity.
     */
    protected Context context;
    protected View rootView;
    /**
     * Cast in onActivityCreated, so the host must be a BaseActivity or a ClassCastException is
     * thrown.
     */
    protected BaseActivity activity;

    /**
     * 一个是否可见标志，控制fragment是否可见
     */
    protected boolean isHintVisible;
    /**
     * In this class only updateVisibilityState writes this flag, so it stays false until a caller
     * passes true.
     */
    protected boolean isViewVisible;
    /**
     * The Is visible to user.
     */
    protected boolean isVisibleToUser;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initBeforeView();

    /**
     * 弹出toast
     *
     * @param resId
     */
    protected void showToast(@StringRes int resId) {
        // Unlike BaseActivity.showToast, this does not check for -1.
        ToastUtils.showToastResource(context, resId);
    }

    /**
     * 加载菊花
     */
    private KProgressHUD progressHud;


    /**
     * 进度条
     */
    private LoadProgress loadProgress = null;

    /**
     * 隐藏菊花
     */
    public void dismissProgressHud() {
        // progressHud is built in onCreateView, so this must only be called after the view exists.
        progressHud.dismiss();
    }

    /**
     * 显示菊花
     */
    public void showProgressHud() {
        progressHud.show();
    }

    /**
     * A failed server answer (code, msg): see AppConstant.openPage.
     */
    public void openPage(String code, String msg, int errorTextRes) {


        // A null code means nothing is shown.
        if (code != null) {
            AppConstant.openPage(getActivity(), code, msg, errorTextRes);
        }
    }

    /**
     * Sets the hint visible.
     * 底层监听获取fragment的真实可见状态
     *
     * @param isHintVisible the new hint visible
     */

    public final void setHintVisible(boolean isHintVisible) {
        // Keeps the current user and view flags and replaces only the hint flag.
        updateVisibilityState(isVisibleToUser, isHintVisible, this.isViewVisible);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();

        Fragment parentFragment = getParentFragment();
        // A top-level fragment starts as visible to the user. A nested one copies its parent's
        // state, using the three-flag check when the parent is a BaseFragment and the platform
        // isVisible otherwise. The field is set directly, so onVisibilityChanged does not fire
        // here.
        isVisibleToUser = (parentFragment == null);

        if (!isVisibleToUser) {
            if (parentFragment instanceof BaseFragment) {
                isVisibleToUser = ((BaseFragment) parentFragment).isFragmentVisible();
            } else {
                isVisibleToUser = parentFragment.isVisible();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs once the host is attached, so getActivity returns it at this point.
        this.context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view outlives onDestroyView, so a fragment that returns from the back stack
        // reuses it instead of inflating again.
        if (rootView == null) {
            rootView = createContentView(inflater, container, savedInstanceState);
        }
        // Binding and the three init hooks run on every call, including when rootView was reused.
        ButterKnife.bind(this, rootView);

        // A new HUD is built on each onCreateView and replaces the earlier one.
        progressHud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true);


        // Registered here and unregistered in onDestroyView, so registration follows the view's
        // lifetime rather than the fragment's.
        if (isEventBusEnabled()) {
            EventBusUtil.register(this);
        }


        initBeforeView();
        initView();
        initData();

        return rootView;
    }

    protected boolean isEventBusEnabled() {

        // Off by default; a subclass that handles onEventReceived must override this to return
        // true.
        return false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Detaches the kept rootView from its old container so it can be attached to a new one
            // when onCreateView returns it again.
            if (rootView != null && rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }

            if (isEventBusEnabled()) {
                EventBusUtil.unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {

        if (event != null) {
            onEventReceived(event);
        }
    }

    protected void onEventReceived(Event event) {
    }

    @Override
    public void onPause() {

        super.onPause();

        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 确认全部权限均已授予
        boolean isAllGranted = true;
        // isAllGranted starts true, so a null or empty grantResults array reaches
        // onPermissionGranted, unlike BaseActivity.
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

    protected void onPermissionDenied(int requestCode) {
    }

    protected void onPermissionAlreadyGranted(int requestCode) {

    }

    protected void onPermissionGranted(int requestCode) {
    }


    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(getActivity());

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(Event event) {

        if (event != null) {
            onStickyEventReceived(event);
        }

    }

    protected void onStickyEventReceived(Event event) {
    }


    /**
     * A failed answer of the request named by tag, repeated after a token refresh (Event 54).
     */
    public void openPageWithSubtitle(String code, String msg, String tag, int errorTextRes) {
        if (code != null) {
            AppConstant.openPageWithSubtitle(getActivity(), code, msg, tag, errorTextRes);
        }
    }


    /**
     * 如果没有特殊的布局文件创建需求，建议使用这个方法创建View，减少重复代码
     *
     * @param inflater           the inflater
     * @param container          the container
     * @param savedInstanceState the saved instance state
     * @return view
     */
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    public void showToast(CharSequence text) {
        ToastUtils.showToastText(context, text);
    }

    /**
     * Open activity.
     *
     * @param activityName the activity name
     * @param extras       the extras
     */
    public void openActivity(Class<?> activityName, Bundle extras) {
        Intent aIntent = new Intent();
        aIntent.setClass(context, activityName);
        // Extras are optional; with null the intent is started without any.
        if (extras != null) {
            aIntent.putExtras(extras);
        }
        startActivity(aIntent);
    }

    /**
     * 提交权限申请
     *
     * @param permissions 全部权限
     * @param requestCode 请求码
     */
    public void requestAppPermissions(String[] permissions, int requestCode) {

        List<String> permissionList = new ArrayList<>();
        // As in BaseActivity, null or empty input triggers no callback, and permissions already
        // held are left out of the request.
        if (permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                // 每一条权限获取状态确认
                if (PackageManager.PERMISSION_GRANTED != PermissionChecker.checkSelfPermission(getActivity(), permissions[i])) {
                    permissionList.add(permissions[i]);
                }
            }
            // 集合为空时则说明已经全部授予权限
            if (permissionList.size() == 0) {
                onPermissionAlreadyGranted(requestCode);
            } else {
                String[] permissionArray = new String[permissionList.size()];
                ActivityCompat.requestPermissions(getActivity(), permissionList.toArray(permissionArray), requestCode);
            }
        }
    }

    /**
     * 弹出长时间显示的{@link Toast}
     *
     * @param textId 文字资源
     */
    protected void showLongToast(@StringRes int textId) {
        ToastUtils.showToastResourceWithDuration(context, textId, Toast.LENGTH_LONG);
    }

    public final boolean isFragmentVisible() {
        return isVisibleToUser && isHintVisible && isViewVisible;
    }

    /**
     * 触发后可能不会真实显示
     */
    public final void setVisibleToUser(boolean isVisibleToUser) {
        // Replaces only the user flag; a parent calls this to forward its own combined visibility.
        updateVisibilityState(isVisibleToUser, isHintVisible, isViewVisible);
    }

    /**
     * 更新fragment的可见状态,可见性变化时分发给子Fragment
     */
    public final void updateVisibilityState(boolean isVisibleToUser, boolean isHintVisible, boolean isViewVisible) {

        // Example: the flags were (user true, hint false, view true), so the fragment was
        // invisible. A call with all three true makes it visible, the change is detected, children
        // receive setVisibleToUser(true) and onVisibilityChanged(true) fires. A call that leaves
        // the combined result the same fires nothing.
        boolean isInvisibleLastTime = !(this.isHintVisible && this.isVisibleToUser && this.isViewVisible);
        boolean isInvisibleThisTime = !(isHintVisible && isVisibleToUser && isViewVisible);

        // 将可见状态全部记录
        this.isVisibleToUser = isVisibleToUser;
        this.isHintVisible = isHintVisible;
        this.isViewVisible = isViewVisible;
        // All three fields are stored before this comparison, so isFragmentVisible already returns
        // the new result to children and to onVisibilityChanged.
        final boolean isFragmentVisibleChanged = isInvisibleLastTime != isInvisibleThisTime;
        if (isFragmentVisibleChanged) {
            // 执行子Fragment可见性转发 让子Fragment接收到
            if (isAdded()) {
                // Each child BaseFragment runs its own updateVisibilityState through
                // setVisibleToUser, keeping its own hint and view flags, so the change spreads
                // down every nested level.
                for (Fragment fragment : getChildFragmentManager().getFragments()) {
                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).setVisibleToUser(isFragmentVisible());
                    }
                }
            }
            //回调此Fragment可见状态改变事件
            onVisibilityChanged(isFragmentVisible());
        }
    }

    /**
     * Called only when the combined three-flag result changes, with that new result.
     */
    protected void onVisibilityChanged(boolean visible) {

    }
}
