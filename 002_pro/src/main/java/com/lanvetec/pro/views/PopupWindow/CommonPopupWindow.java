/*
 * Popup inflated from a layout and dimmed behind while shown. Builder collects the settings, and
 * create inflates the layout, builds the window and hands the view to the ViewInterface, so
 * listeners are wired before any show. Each overridden show method lowers the host window's alpha
 * to backgroundLevel and dismiss puts it back to 1, which has an effect only when the context is
 * an Activity.
 */
package com.lanvetec.pro.views.PopupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow built from a layout id. The content view is handed to the ViewInterface before the
 * first show; while shown, the host activity's window is dimmed to the background level.
 */
public class CommonPopupWindow extends PopupWindow {

    /**
     * Receives the inflated content view and its layout id from create, once per popup.
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    private final Context context;
    private final float backgroundLevel;

    private CommonPopupWindow(Context context, View contentView, int width, int height, float backgroundLevel) {
        // The last argument makes the popup focusable; create later sets focusability again from
        // outsideTouchable.
        super(contentView, width, height, true);
        this.context = context;
        this.backgroundLevel = backgroundLevel;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims only after the popup is on screen.
        setWindowAlpha(backgroundLevel);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setWindowAlpha(backgroundLevel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full alpha and clears the dim flag; this also runs when the popup closes itself
        // on an outside tap.
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        // Any other context, such as an application context, leaves the window untouched.
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        // Example: level 0.5 sets alpha 0.5 and adds FLAG_DIM_BEHIND; level 1 clears the flag, so
        // the default builder value changes nothing visible.
        if (alpha < 1f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The new alpha and flags take effect only once the changed attributes are set back on the
        // window.
        window.setAttributes(params);
    }

    public static class Builder {
        private final Context context;
        private int layoutResId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean outsideTouchable = true;
        /**
         * Defaults to 1, so a popup dims nothing unless setBackGroundLevel is called.
         */
        private float backgroundLevel = 1f;
        /**
         * 0 means unset; create then keeps the popup's default animation.
         */
        private int animationStyle;
        private ViewInterface viewInterface;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** true: a tap outside the popup dismisses it. */
        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        /** Alpha of the host window while the popup shows: 1 leaves it as is, 0.5 dims it. */
        public Builder setBackGroundLevel(float level) {
            this.backgroundLevel = level;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface viewInterface) {
            this.viewInterface = viewInterface;
            return this;
        }

        public CommonPopupWindow create() {
            // No parent is given, so the root layout params of the layout are dropped and the
            // popup's size comes from width and height.
            View contentView = LayoutInflater.from(context).inflate(layoutResId, null);
            CommonPopupWindow popup = new CommonPopupWindow(context, contentView, width, height, backgroundLevel);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(outsideTouchable);
            // With outsideTouchable false the popup also loses focus, so it no longer takes key
            // events such as back.
            popup.setFocusable(outsideTouchable);
            if (animationStyle != 0) {
                popup.setAnimationStyle(animationStyle);
            }
            // Called before returning, so views found here get their listeners before the first
            // show.
            if (viewInterface != null) {
                viewInterface.getChildView(contentView, layoutResId);
            }
            return popup;
        }
    }
}
