/*
 * Binds FragmentCommissHistory's recyclerView, refreshLayout and tvNodata fields to views of its
 * inflated layout, failing if any id is missing or has another type. unbind may run only once: it
 * clears the three fields and throws on a second call.
 */
package com.lanvetec.pro.personinfo.fragment.childfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentCommissHistory_ViewBinding implements Unbinder {
    private FragmentCommissHistory target;

    @UiThread
    public FragmentCommissHistory_ViewBinding(FragmentCommissHistory target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentCommissHistory target = this.target;
                if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // No listeners were set in the constructor, so clearing the fields is all that is needed
        // to release the views.
        target.recyclerView = null;
        target.refreshLayout = null;
        target.tvNodata = null;
    }
}
