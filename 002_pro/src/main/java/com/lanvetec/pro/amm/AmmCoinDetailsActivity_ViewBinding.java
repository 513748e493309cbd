/*
 * Connects AmmCoinDetailsActivity's views to its fields. The constructor looks up each required
 * view under the root, casts it into the matching activity field, and hooks the back and trade
 * buttons to onViewClicked through debouncing listeners. unbind reverses this once: it clears the
 * fields and both listeners, and a second call throws.
 */
package com.lanvetec.pro.amm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.custom.BinSizeTextView;
import com.lanvetec.pro.custom.BinTextView;

public class AmmCoinDetailsActivity_ViewBinding implements Unbinder {
    private AmmCoinDetailsActivity target;

    /**
     * Kept only so unbind can detach their click listeners; iv_back has no field on the activity.
     */
    private View viewImToAmTrade;
    private View viewIvBack;

    @UiThread
    public AmmCoinDetailsActivity_ViewBinding(final AmmCoinDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view is not of the given
        // class; the quoted description names the field in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
        target.tv_coin_name = Utils.findRequiredViewAsType(source, R.id.tv_coin_name, "field 'tv_coin_name'", TextView.class);
        target.im_coin = Utils.findRequiredViewAsType(source, R.id.im_coin, "field 'im_coin'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.im_to_am_trade, "field 'im_to_am_trade' and method 'onViewClicked'");
        target.im_to_am_trade = Utils.castView(view, R.id.im_to_am_trade, "field 'im_to_am_trade'", ImageView.class);
        viewImToAmTrade = view;
        // DebouncingOnClickListener ignores a repeat tap until the main thread has handled the
        // first, so a quick double tap does not post event 88 twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ll_new_price = Utils.findRequiredViewAsType(source, R.id.ll_new_price, "field 'll_new_price'", LinearLayout.class);
        target.tv_market_price = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'tv_market_price'", BinTextView.class);
        target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", BinTextView.class);
        target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", BinSizeTextView.class);
        target.tv_frozen = Utils.findRequiredViewAsType(source, R.id.tv_frozen, "field 'tv_frozen'", BinSizeTextView.class);
        target.tv_keyong = Utils.findRequiredViewAsType(source, R.id.tv_keyong, "field 'tv_keyong'", BinSizeTextView.class);
        target.tv_cc_assets = Utils.findRequiredViewAsType(source, R.id.tv_cc_assets, "field 'tv_cc_assets'", BinSizeTextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AmmCoinDetailsActivity target = this.target;
        // A null target marks the bindings as already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.ll_no_data = null;
        target.tv_coin_name = null;
        target.im_coin = null;
        target.im_to_am_trade = null;
        target.ll_new_price = null;
        target.tv_market_price = null;
        target.tv_rate = null;
        target.tv_total = null;
        target.tv_frozen = null;
        target.tv_keyong = null;
        target.tv_cc_assets = null;

        // Removing the listeners drops the views' references back to the activity.
        viewImToAmTrade.setOnClickListener(null);
        viewImToAmTrade = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
