package com.lanvetec.pro.custom.xpopup.animator;

import android.support.v4.view.animation.FastOutSlowInInterpolator;

import com.lxj.xpopup.animator.PopupAnimator;

/**
 * Alpha-only animator; both timed fades share duration, in milliseconds, and the same easing
 * curve.
 */
public class PopupAlphaAnimator extends PopupAnimator {

    int duration=300;

    @Override
    public void a() {
        a.animate().alpha(0f).setInterpolator(new FastOutSlowInInterpolator()).setDuration(duration).start();
    }

    @Override
    public void b() {
        a.animate().alpha(1f).setInterpolator(new FastOutSlowInInterpolator()).setDuration(duration).start();
    }

    @Override
    public void c() {
        // Sets alpha to 0 at once, with no animation.
        a.setAlpha(0f);
    }
}
