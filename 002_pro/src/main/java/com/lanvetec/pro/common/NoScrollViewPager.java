/*
 * ViewPager whose swipe paging is off by default. While noScroll is true, both touch hooks return
 * false, so the pager neither consumes nor intercepts gestures and child views still receive them.
 * Pages still change through setCurrentItem, which, like scrollTo, just passes through to the
 * superclass.
 */
package com.lanvetec.pro.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    //是否禁止滑动
    private boolean noScroll=true;

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    /**
     * Passing false restores normal ViewPager swiping from the next touch event on.
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
