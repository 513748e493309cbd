/*
 * Connects DealETFFragment's annotated fields to views in the source view, and routes clicks on
 * ll_select to the fragment's OnClick through a debouncing listener. unbind reverses this: it
 * nulls every bound field, detaches the click listener and refuses to run a second time.
 */
package com.lanvetec.pro.personinfo.fragment.childfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DealETFFragment_ViewBinding implements Unbinder {
    private DealETFFragment target;

    @UiThread
    public DealETFFragment_ViewBinding(DealETFFragment target, View source) {
        this.target = target;

        // The findRequired* helpers throw if the id is missing from the layout, and the AsType
        // variants also require the view to be of the given class.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);

        target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
        target.fl_view = Utils.findRequiredViewAsType(source, R.id.fl_view, "field 'fl_view'", FrameLayout.class);

        // mask is bound as a plain View with no cast.
        target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");

        View view;

        view = Utils.findRequiredView(source, R.id.ll_select, "field 'll_select' and method 'OnClick'");
        target.ll_select = Utils.castView(view, R.id.ll_select, "field 'll_select'", LinearLayout.class);
        // The view is kept in selectView so that unbind can still detach its listener after
        // target.ll_select has been set to null.
        this.selectView = view;
        // The debouncing listener suppresses rapid repeat clicks before forwarding the click to
        // the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        target.tv_instrument = Utils.findRequiredViewAsType(source, R.id.tv_instrument, "field 'tv_instrument'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

        DealETFFragment target = this.target;
        // A second call to unbind finds target already null and throws instead of clearing the
        // fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so any later unbind call fails the check above.
        this.target = null;

        target.recyclerView = null;
        target.tvNodata = null;
        target.refreshLayout = null;
        target.ll_nodata = null;
        target.fl_view = null;
        target.mask = null;

        target.ll_select = null;
        target.tv_instrument = null;

        // Removing the listener releases the anonymous class that refers to the fragment.
        this.selectView.setOnClickListener(null);
        this.selectView = null;

    }

    private View selectView;
}
