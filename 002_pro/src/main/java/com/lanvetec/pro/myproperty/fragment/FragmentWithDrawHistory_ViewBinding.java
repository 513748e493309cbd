/*
 * Binds FragmentWithDrawHistory's list, refresh layout and empty-state views to an inflated
 * layout. It installs no listeners, so unbind only nulls the four fields and may run just once.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentWithDrawHistory_ViewBinding implements Unbinder {
    private FragmentWithDrawHistory target;

    @UiThread
    public FragmentWithDrawHistory_ViewBinding(FragmentWithDrawHistory target, View source) {
        this.target = target;
        // Every view is required; a missing id or wrong type throws while binding.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
        target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentWithDrawHistory target = this.target;
        // Calling unbind a second time throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.tvNodata = null;
        target.ll_nodata = null;
    }
}
