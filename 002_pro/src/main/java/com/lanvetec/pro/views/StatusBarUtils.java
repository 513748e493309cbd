package com.lanvetec.pro.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styles as system UI visibility flags. Both styles draw the content under a
 * transparent status bar; the light style keeps light icons (for dark headers), the dark style
 * uses dark icons (for light headers).
 */
public final class StatusBarUtils {

    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    private StatusBarUtils() {
    }

    public static int getLightStyle(Activity activity) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (flags | IMMERSIVE) & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }

    public static int getDarkStyle(Activity activity) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        return flags | IMMERSIVE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }

    public static void setLightStyle(Activity activity, int flags) {
        apply(activity, flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setDarkStyle(Activity activity, int flags) {
        apply(activity, flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static void apply(Activity activity, int flags) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
