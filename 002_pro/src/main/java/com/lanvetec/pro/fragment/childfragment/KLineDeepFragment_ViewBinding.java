/*
 * Finds the six views of KLineDeepFragment in an inflated layout and releases them again, in the
 * ButterKnife Unbinder style. The constructor looks up each view by id and casts it to the field's
 * type, and it throws if a required view is missing. unbind sets every field to null and works
 * only once, throwing IllegalStateException on a second call.
 */
package com.lanvetec.pro.fragment.childfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.views.DepthView.DepthMapView;

public class KLineDeepFragment_ViewBinding implements Unbinder {
    private KLineDeepFragment target;

    @UiThread
    public KLineDeepFragment_ViewBinding(KLineDeepFragment target, View source) {
        this.target = target;

        target.rvBuy = Utils.findRequiredViewAsType(source, R.id.recyclerView_buy, "field 'rvBuy'", RecyclerView.class);
        target.rvSell = Utils.findRequiredViewAsType(source, R.id.recyclerView_sell, "field 'rvSell'", RecyclerView.class);
        target.depth_view = Utils.findRequiredViewAsType(source, R.id.depth_view, "field 'depth_view'", DepthMapView.class);
        target.tv_amount_tip = Utils.findRequiredViewAsType(source, R.id.tv_amount_tip, "field 'tv_amount_tip'", TextView.class);
        target.tv_price_tip = Utils.findRequiredViewAsType(source, R.id.tv_price_tip, "field 'tv_price_tip'", TextView.class);
        target.tv_amount_two = Utils.findRequiredViewAsType(source, R.id.tv_amount_two, "field 'tv_amount_two'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KLineDeepFragment target = this.target;
        // target serves as the bound flag. It is set to null before the fields are cleared, so a
        // repeated unbind is caught here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvBuy = null;
        target.rvSell = null;
        target.depth_view = null;
        target.tv_amount_tip = null;
        target.tv_price_tip = null;
        target.tv_amount_two = null;
    }
}
