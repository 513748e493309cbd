// Stand-in for XPopup (com.lxj.xpopup.core.CenterPopupView): a popup whose layout sits in the
// middle of the screen, at most 85% of its width.
package com.lxj.xpopup.core;

import android.content.Context;

public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        container.maxWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.85f);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int x = (getWidth() - container.getMeasuredWidth()) / 2;
        int y = (getHeight() - container.getMeasuredHeight()) / 2;
        container.layout(x, y, x + container.getMeasuredWidth(), y + container.getMeasuredHeight());
    }
}
