// Stand-in for XPopup (com.lxj.xpopup.core.BasePopupView): a full-screen overlay added to the
// activity's decor view, holding the layout of getImplLayoutId(); onCreate() runs once after it is
// inflated. Touching outside the content or pressing back dismisses it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;

public abstract class BasePopupView extends FrameLayout {

    private static final int DISMISS_DURATION = 300;

    public PopupInfo popupInfo = new PopupInfo();
    PopupFrame container;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (showing || activity == null || activity.isFinishing()) {
            return this;
        }
        if (container == null) {
            container = new PopupFrame(getContext());
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, true);
            addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        container.maxHeight = popupInfo.maxHeight;
        // The shadow colour is set at once here, with no fade; XPopup fades the shadow background
        // in and out with its own animator.
        setBackgroundColor(popupInfo.hasShadowBg ? XPopup.getShadowBgColor() : 0);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        requestFocus();
        if (!created) {
            created = true;
            onCreate();
        }
        final PopupAnimator animator = popupInfo.customAnimator;
        if (animator != null) {
            animator.targetView = container;
            animator.initAnimator();
            post(new Runnable() {
                @Override
                public void run() {
                    animator.animateShow();
                }
            });
        }
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        PopupAnimator animator = popupInfo.customAnimator;
        // With no custom animator the popup is removed at once and never animated, whereas XPopup
        // falls back to a default animator for each popup type.
        if (animator == null) {
            detach();
            return;
        }
        animator.animateDismiss();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!showing) {
                    detach();
                }
            }
        }, DISMISS_DURATION);
    }

    public boolean isShow() {
        return showing;
    }

    /** Closes the soft keyboard if it is up, otherwise dismisses the popup. */
    public void dismissOrHideSoftInput() {
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int keyboard = getRootView().getHeight() - visible.bottom;
        if (keyboard > 100 * getResources().getDisplayMetrics().density) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        } else {
            dismiss();
        }
    }

    private void detach() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside) {
            Rect content = new Rect();
            container.getHitRect(content);
            if (!content.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back always dismisses a showing popup here, because this PopupInfo has no back-press
        // option; XPopup lets the builder turn that off.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The frame around the inflated layout; caps its size. */
    static class PopupFrame extends FrameLayout {

        int maxWidth;
        int maxHeight;

        PopupFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (maxWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.min(MeasureSpec.getSize(widthMeasureSpec), maxWidth), MeasureSpec.AT_MOST);
            }
            if (maxHeight > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.min(MeasureSpec.getSize(heightMeasureSpec), maxHeight), MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
