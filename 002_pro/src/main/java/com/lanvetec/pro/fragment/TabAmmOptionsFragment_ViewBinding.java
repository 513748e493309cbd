/*
 * Connects a TabAmmOptionsFragment to its layout. The constructor looks up the pager and tab views
 * by id and stores them in the fragment's fields, and unbind clears them; a binding can be unbound
 * only once.
 */
package com.lanvetec.pro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.common.NoScrollViewPager;
import com.lanvetec.pro.tab.tab.TabPagerLayout;

/**
 * 期权
 */
public class TabAmmOptionsFragment_ViewBinding implements Unbinder {
    private TabAmmOptionsFragment target;

    @UiThread
    public TabAmmOptionsFragment_ViewBinding(TabAmmOptionsFragment target, View source) {
        this.target = target;

        target.pagerView = Utils.findRequiredViewAsType(source, R.id.pager_view, "field 'pagerView'", NoScrollViewPager.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabPagerLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TabAmmOptionsFragment target = this.target;
        // A second unbind finds target already null and throws here instead of quietly succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pagerView = null;
        target.tab = null;
    }
}
