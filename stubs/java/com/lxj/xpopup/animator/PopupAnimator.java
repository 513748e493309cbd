// Stand-in for XPopup (com.lxj.xpopup.animator.PopupAnimator): the show/dismiss animation of a
// popup's content view (targetView), run by BasePopupView.
package com.lxj.xpopup.animator;

import android.view.View;

public abstract class PopupAnimator {

    public View targetView;

    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();
}
