/*
 * Connects DealInfoFragment's annotated view fields to the views of its inflated layout and
 * forwards taps on ll_select to OnClick. The constructor looks up each view by id and fails if one
 * is missing or has another type. unbind reverses this once, clearing the fields and detaching the
 * click listener.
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

public class DealInfoFragment_ViewBinding implements Unbinder {
    private DealInfoFragment target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View llSelectView;

    @UiThread
    public DealInfoFragment_ViewBinding(final DealInfoFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
        target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
        target.fl_view = Utils.findRequiredViewAsType(source, R.id.fl_view, "field 'fl_view'", FrameLayout.class);
        target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
        // The description names both the field and the method, so a missing view names both in the
        // lookup error.
        view = Utils.findRequiredView(source, R.id.ll_select, "field 'll_select' and method 'OnClick'");
        target.ll_select = Utils.castView(view, R.id.ll_select, "field 'll_select'", LinearLayout.class);
        llSelectView = view;
        // Rapid repeated taps are debounced before they reach OnClick.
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
        DealInfoFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvNodata = null;
        target.ll_nodata = null;
        target.fl_view = null;
        target.mask = null;
        target.ll_select = null;
        target.tv_instrument = null;

        // Detaching the listener drops its hold on the fragment, which it reaches through target.
        llSelectView.setOnClickListener(null);
        llSelectView = null;
    }
}
