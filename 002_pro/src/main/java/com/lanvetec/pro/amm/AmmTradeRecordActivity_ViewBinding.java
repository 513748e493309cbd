/*
 * Connects the activity's annotated fields to views in the inflated layout and sends clicks on
 * four of them to onViewClicked, then reverses all of it in unbind. The constructor finds each id
 * under source, casts the view to the field's type and stores it in the target's package-visible
 * field. The four clickable views are also kept in private fields here so unbind can remove their
 * listeners. unbind can run only once, because a second call finds target already null.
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class AmmTradeRecordActivity_ViewBinding implements Unbinder {
  private AmmTradeRecordActivity target;

  /**
   * The clickable views are held here only so that unbind can detach their listeners and drop the
   * references.
   */
  private View ivBackView;

  private View llMarketView;

  private View llOrderTypeView;

  private View llOrderStateView;

  @UiThread
  public AmmTradeRecordActivity_ViewBinding(final AmmTradeRecordActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the click method, and appears in the error
    // raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // The debouncing listener filters out rapid repeat clicks before passing the view on to the
    // activity's onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are looked up and cast in a single step, with no listener
    // attached.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.im_market = Utils.findRequiredViewAsType(source, R.id.im_market, "field 'im_market'", ImageView.class);
    target.im_order_type = Utils.findRequiredViewAsType(source, R.id.im_order_type, "field 'im_order_type'", ImageView.class);
    target.im_order_state = Utils.findRequiredViewAsType(source, R.id.im_order_state, "field 'im_order_state'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_market, "field 'll_market' and method 'onViewClicked'");
    target.ll_market = Utils.castView(view, R.id.ll_market, "field 'll_market'", LinearLayout.class);
    llMarketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_type, "field 'll_order_type' and method 'onViewClicked'");
    target.ll_order_type = Utils.castView(view, R.id.ll_order_type, "field 'll_order_type'", LinearLayout.class);
    llOrderTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_state, "field 'll_order_state' and method 'onViewClicked'");
    target.ll_order_state = Utils.castView(view, R.id.ll_order_state, "field 'll_order_state'", LinearLayout.class);
    llOrderStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // The field tv_nodata is bound to the id ll_no_data as a LinearLayout, which matches its
    // declared type in the activity.
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'tv_nodata'", LinearLayout.class);
    target.tv_select_coin = Utils.findRequiredViewAsType(source, R.id.tv_select_coin, "field 'tv_select_coin'", TextView.class);
    target.tv_select_order_type = Utils.findRequiredViewAsType(source, R.id.tv_select_order_type, "field 'tv_select_order_type'", TextView.class);
    target.tv_select_state = Utils.findRequiredViewAsType(source, R.id.tv_select_state, "field 'tv_select_state'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AmmTradeRecordActivity target = this.target;
    // Makes a second unbind fail loudly rather than silently clearing bindings that are already
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the guard above.
    this.target = null;

    // Nulling the fields stops the activity from keeping views alive after unbinding.
    target.iv_back = null;
    target.recyclerView = null;
    target.im_market = null;
    target.im_order_type = null;
    target.im_order_state = null;
    target.ll_market = null;
    target.ll_order_type = null;
    target.ll_order_state = null;
    target.refreshLayout = null;
    target.tv_nodata = null;
    target.tv_select_coin = null;
    target.tv_select_order_type = null;
    target.tv_select_state = null;

    // The anonymous listeners capture target, so removing them breaks the link from the views back
    // to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llMarketView.setOnClickListener(null);
    llMarketView = null;
    llOrderTypeView.setOnClickListener(null);
    llOrderTypeView = null;
    llOrderStateView.setOnClickListener(null);
    llOrderStateView = null;
  }
}
