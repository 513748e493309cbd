/*
 * Splash screen that fades in the start layout, preloads the country lists, sets default
 * preferences and asks for the two storage permissions as soon as the fade begins.
 * BaseActivity.onCreate calls initView, and requestAppPermissions answers through one of three
 * overrides. Already granted and newly granted both go to startMainActivity. A denial opens a
 * dialog whose positive button asks again and whose negative button finishes this screen. All
 * three overrides act only on REQUEST_APP_PERMISSION, so the cycle of denial and new request
 * repeats until the user grants or picks the negative button.
 */
package com.lanvetec.pro;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.lanvetec.pro.countrypick.Country;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.views.CustomDialog;

public class AppStart extends BaseActivity {

    /**
     * Request code passed to requestAppPermissions and handed back to the permission callbacks;
     * each override here ignores any other code.
     */
    private static final int REQUEST_APP_PERMISSION = 2022;
    public Handler mHandler = new Handler();
    private boolean isFirstLaunch;
    /**
     * Both permissions are requested together; the base helper drops any that are already held
     * before asking.
     */
    private String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private boolean isLightTheme = SPUtils.getInstance().getBoolean("isDark", false);


    /**
     * Either branch starts MainActivity and finishes this screen, so isFirstLaunch does not change
     * the outcome here.
     */
    private void startMainActivity() {

        // 同意授权权限后
        if (!isFirstLaunch) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        // 存储权限申请被拒，提示后重新提交申请，拒绝则直接退出程序
        if (REQUEST_APP_PERMISSION == requestCode) {

            CustomDialog.showCommonDialog(this, "", getResources().getString(R.string.apply_tip), new CustomDialog.DialogClick() {
                @Override
                public void onNegative() {
                    finish();
                }

                @Override
                public void onPositive() {
                    // The new request goes through the same base check, so only storage
                    // permissions that are still missing are asked for again.
                    requestAppPermissions(storagePermissions, REQUEST_APP_PERMISSION);
                }
            });

        }
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);

        // 授权权限成功
        if (REQUEST_APP_PERMISSION == requestCode) {
            startMainActivity();
        }

    }

    @Override
    protected void onPermissionAlreadyGranted(int requestCode) {
        super.onPermissionAlreadyGranted(requestCode);

        // 已经授权权限
        if (REQUEST_APP_PERMISSION == requestCode) {
            startMainActivity();
        }
    }

    @Override
    protected boolean isTransparentStatusBar() {
        // Returning true makes BaseActivity.onCreate apply the light status bar style to this
        // screen.
        return true;
    }


    @Override
    protected void initView() {

        View view = View.inflate(this, R.layout.start, null);
        setContentView(view);


        //加载 library datas
        Country.loadCountries(this, null);
        Country.loadCountriesAlt(this, null);

        isFirstLaunch = SPUtils.getInstance().getBoolean("isFirst", true);

        // When the stored color equals the empty string, green is written, so later screens always
        // find a color value.
        if ("".equals(SPUtils.getInstance().getString("color"))) {
            SPUtils.getInstance().put("color", "green");
        }
        AlphaAnimation anima = new AlphaAnimation(0.3f, 1.0f);
        anima.setDuration(2000);// 设置动画显示时间
        view.startAnimation(anima);
        // The listener is attached after startAnimation but still receives onAnimationStart,
        // because the animation only begins on the next drawn frame. The permission request
        // therefore runs at the start of the 2000 ms fade, not after it.
        anima.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                requestAppPermissions(storagePermissions, REQUEST_APP_PERMISSION);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

    }

    @Override
    protected void initData() {

    }
}
