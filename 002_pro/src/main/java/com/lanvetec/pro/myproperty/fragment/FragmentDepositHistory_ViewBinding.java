/*
 * Looks up the four views of FragmentDepositHistory by id in the source view and assigns them to
 * its fields; unbind sets those fields back to null.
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

public class FragmentDepositHistory_ViewBinding implements Unbinder {
    private FragmentDepositHistory target;

    @UiThread
    public FragmentDepositHistory_ViewBinding(FragmentDepositHistory target, View source) {
        // Kept so unbind can reach the fragment and clear its fields.
        this.target = target;

        // Each lookup fails if the layout lacks the id or the view there is of another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
        target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentDepositHistory target = this.target;
        // A second unbind call throws, because the target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.tvNodata = null;
        target.ll_nodata = null;
    }
}
