/*
 * ButterKnife binding for PropertyFragment. The constructor looks up each view in source, assigns
 * it to the fragment's fields, and routes the four clickable views to onViewClicked through
 * debouncing listeners. unbind undoes this: it nulls the fields, detaches the listeners and
 * refuses a second call.
 */
package com.lanvetec.pro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PropertyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value here marks the bindings as already cleared.
   */
  private PropertyFragment target;

  /**
   * The clickable views are kept here so unbind can detach their listeners. This includes
   * rl_funds, which has no field in the fragment.
   */
  private View llRechargeView;
  private View llWithdrawView;
  private View llTransferView;
  private View rlFundsView;

  @UiThread
  public PropertyFragment_ViewBinding(final PropertyFragment target, View source) {
    this.target = target;

    View view;
    // The required lookup throws when the id is absent or has another type, and the quoted text
    // names the field in that error.
    target.pagerPro = Utils.findRequiredViewAsType(source, R.id.pager_property, "field 'pagerPro'", ViewPager.class);
    target.stlAsset = Utils.findRequiredViewAsType(source, R.id.stl_asset, "field 'stlAsset'", SlidingTabLayout.class);
    target.cb_funds = Utils.findRequiredViewAsType(source, R.id.cb_funds, "field 'cb_funds'", CheckBox.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvWalletPrice = Utils.findRequiredViewAsType(source, R.id.tv_wallet_price, "field 'tvWalletPrice'", TextView.class);
    target.tvBtc = Utils.findRequiredViewAsType(source, R.id.tv_btc, "field 'tvBtc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_recharge, "field 'llRecharge' and method 'onViewClicked'");
    target.llRecharge = Utils.castView(view, R.id.ll_recharge, "field 'llRecharge'", LinearLayout.class);
    llRechargeView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_withdraw, "field 'llWithdraw' and method 'onViewClicked'");
    target.llWithdraw = Utils.castView(view, R.id.ll_withdraw, "field 'llWithdraw'", LinearLayout.class);
    llWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_transfer, "field 'llTransfer' and method 'onViewClicked'");
    target.llTransfer = Utils.castView(view, R.id.ll_transfer, "field 'llTransfer'", LinearLayout.class);
    llTransferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rl_funds is bound only for its click handler, since the fragment declares no field for it.
    view = Utils.findRequiredView(source, R.id.rl_funds, "method 'onViewClicked'");
    rlFundsView = view;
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
    PropertyFragment target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerPro = null;
    target.stlAsset = null;
    target.cb_funds = null;
    target.refreshLayout = null;
    target.tvWalletPrice = null;
    target.tvBtc = null;
    target.llRecharge = null;
    target.llWithdraw = null;
    target.llTransfer = null;

    // Removing each listener drops the reference it holds to the fragment.
    llRechargeView.setOnClickListener(null);
    llRechargeView = null;
    llWithdrawView.setOnClickListener(null);
    llWithdrawView = null;
    llTransferView.setOnClickListener(null);
    llTransferView = null;
    rlFundsView.setOnClickListener(null);
    rlFundsView = null;
  }
}
