/*
 * Binds FragmentWallet's views and click handling to an inflated layout through ButterKnife's
 * generated-binding pattern, then tears the bindings down again. The constructor finds each
 * required view in source, stores it in the fragment's fields, and routes the three row clicks to
 * the fragment's single OnClick method. The clickable views are also kept in this object so unbind
 * can detach their listeners. unbind may run only once; it nulls every field it set and removes
 * each listener it installed.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class FragmentWallet_ViewBinding implements Unbinder {
    /**
     * Cleared to null by unbind; a null here marks the bindings as already released.
     */
    private FragmentWallet target;
    /**
     * Kept only so unbind can remove the click listener it attached; the fragment's own field is
     * nulled separately.
     */
    private View rechargeView;
    private View withdrawView;
    private View transferView;

    @UiThread
    public FragmentWallet_ViewBinding(final FragmentWallet target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // One lookup serves both the llRecharge field and the click listener, so the view id is
        // resolved once and a missing view fails here with a message naming both uses.
        View rechargeClick = Utils.findRequiredView(source, R.id.ll_recharge, "field 'llRecharge' and method 'OnClick'");
        target.llRecharge = Utils.castView(rechargeClick, R.id.ll_recharge, "field 'llRecharge'", LinearLayout.class);
        rechargeView = rechargeClick;
        // ButterKnife's debouncing listener filters rapid repeat clicks before forwarding to the
        // fragment.
        rechargeClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All three rows call the same target.OnClick, so that method must tell them apart
                // by view id.
                target.OnClick(view);
            }
        });
        View withdrawClick = Utils.findRequiredView(source, R.id.ll_withdraw, "field 'llWithdraw' and method 'OnClick'");
        target.llWithdraw = Utils.castView(withdrawClick, R.id.ll_withdraw, "field 'llWithdraw'", LinearLayout.class);
        withdrawView = withdrawClick;
        withdrawClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        View transferClick = Utils.findRequiredView(source, R.id.ll_transfer, "field 'llTransfer' and method 'OnClick'");
        target.llTransfer = Utils.castView(transferClick, R.id.ll_transfer, "field 'llTransfer'", LinearLayout.class);
        transferView = transferClick;
        transferClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        // Each findRequiredViewAsType call throws if the id is absent or the view has the wrong
        // type, so the layout must contain every one of these views.
        target.tvWalletPrice = Utils.findRequiredViewAsType(source, R.id.tv_wallet_price, "field 'tvWalletPrice'", TextView.class);
        target.tvBtc = Utils.findRequiredViewAsType(source, R.id.tv_btc, "field 'tvBtc'", TextView.class);
        target.cb_bit = Utils.findRequiredViewAsType(source, R.id.cb_bit, "field 'cb_bit'", CheckBox.class);
        target.cb_funds = Utils.findRequiredViewAsType(source, R.id.cb_funds, "field 'cb_funds'", CheckBox.class);
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.iv_nodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentWallet target = this.target;
        // A second unbind call fails loudly instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields so that this object no longer references the
        // fragment even if a later step throws.
        this.target = null;
        target.recyclerView = null;
        target.llRecharge = null;
        target.llWithdraw = null;
        target.llTransfer = null;
        target.tvWalletPrice = null;
        target.tvBtc = null;
        target.cb_bit = null;
        target.cb_funds = null;
        target.et_search = null;
        target.iv_nodata = null;
        // The anonymous listeners capture target, so detaching them stops the views from keeping
        // the fragment reachable.
        rechargeView.setOnClickListener(null);
        rechargeView = null;
        withdrawView.setOnClickListener(null);
        withdrawView = null;
        transferView.setOnClickListener(null);
        transferView = null;
    }
}
