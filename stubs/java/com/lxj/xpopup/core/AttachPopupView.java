// Stand-in for XPopup (com.lxj.xpopup.core.AttachPopupView): a popup whose layout drops down
// from the Builder's atView (or opens above it when there is no room below).
package com.lxj.xpopup.core;

import android.content.Context;

public abstract class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (popupInfo.atView == null) {
            return;
        }
        int[] anchor = new int[2];
        popupInfo.atView.getLocationInWindow(anchor);
        int[] self = new int[2];
        getLocationInWindow(self);
        int width = container.getMeasuredWidth();
        int height = container.getMeasuredHeight();
        int anchorTop = anchor[1] - self[1];
        int x = Math.max(0, Math.min(anchor[0] - self[0], getWidth() - width));
        int y = anchorTop + popupInfo.atView.getHeight();
        if (y + height > getHeight() && anchorTop - height >= 0) {
            y = anchorTop - height;
        }
        container.layout(x, y, x + width, y + height);
    }
}
