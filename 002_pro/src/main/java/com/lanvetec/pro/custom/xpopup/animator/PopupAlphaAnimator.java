/*
 * Fades a popup's target view in and out: initAnimator makes it fully transparent so animateShow
 * can raise alpha to 1, and animateDismiss lowers it to 0, both over duration milliseconds with
 * the same easing.
 */
package com.lanvetec.pro.custom.xpopup.animator;

import android.support.v4.view.animation.FastOutSlowInInterpolator;

import com.lxj.xpopup.animator.PopupAnimator;

public class PopupAlphaAnimator extends PopupAnimator {

    int duration=300;

    @Override
    public void animateDismiss() {
        targetView.animate().alpha(0f).setInterpolator(new FastOutSlowInInterpolator()).setDuration(duration).start();
    }

    @Override
    public void animateShow() {
        targetView.animate().alpha(1f).setInterpolator(new FastOutSlowInInterpolator()).setDuration(duration).start();
    }

    @Override
    public void initAnimator() {
        targetView.setAlpha(0f);
    }
}
