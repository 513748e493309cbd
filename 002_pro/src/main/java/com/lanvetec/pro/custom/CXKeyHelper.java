package com.lanvetec.pro.custom;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * Tells when the soft keyboard opens or closes over a root view: the keyboard counts as shown
 * while it hides more than a quarter of the root view's height.
 */
public class CXKeyHelper {

    private final Activity activity;
    private View rootView;
    private boolean keyboardShown;
    private boolean adjustResize;
    private Runnable shownCallback;
    private Runnable hiddenCallback;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            checkKeyboard();
        }
    };

    public CXKeyHelper(Activity activity) {
        this.activity = activity;
    }

    /** The window shrinks above the keyboard, so the fields stay reachable. */
    public void setSoftInputAdjustResize() {
        adjustResize = true;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void init(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setKeyboardShownCallback(Runnable callback) {
        this.shownCallback = callback;
    }

    public void setKeyboardHiddenCallback(Runnable callback) {
        this.hiddenCallback = callback;
    }

    /** Restores the window's input mode (another screen may have changed it) and rechecks. */
    public void onResume() {
        if (adjustResize) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        checkKeyboard();
    }

    private void checkKeyboard() {
        if (rootView == null) {
            return;
        }
        View screen = rootView.getRootView();
        Rect visible = new Rect();
        screen.getWindowVisibleDisplayFrame(visible);
        int hidden = screen.getHeight() - visible.bottom;
        boolean shown = hidden > screen.getHeight() / 4;
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        Runnable callback = shown ? shownCallback : hiddenCallback;
        if (callback != null) {
            callback.run();
        }
    }
}
