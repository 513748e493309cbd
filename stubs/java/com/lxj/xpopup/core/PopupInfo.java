// Stand-in for XPopup (com.lxj.xpopup.core.PopupInfo): the options XPopup.Builder gives a popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.animator.PopupAnimator;

public class PopupInfo {

    public View atView;
    public int maxHeight;
    public PopupAnimator customAnimator;
    public boolean hasShadowBg = true;
    public boolean dismissOnTouchOutside = true;
}
