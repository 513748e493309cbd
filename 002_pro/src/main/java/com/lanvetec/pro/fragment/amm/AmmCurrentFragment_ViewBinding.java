/*
 * Finds the fragment's two bound views, recyclerView and ll_no_data, in the given root view and
 * assigns them to its fields. unbind clears those fields and drops the target reference.
 */
package com.lanvetec.pro.fragment.amm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class AmmCurrentFragment_ViewBinding implements Unbinder {
    private AmmCurrentFragment target;

    @UiThread
    public AmmCurrentFragment_ViewBinding(AmmCurrentFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view found has another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AmmCurrentFragment target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.ll_no_data = null;
    }
}
