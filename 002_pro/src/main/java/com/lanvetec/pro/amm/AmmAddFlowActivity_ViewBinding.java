/*
 * Butter Knife binding for AmmAddFlowActivity: the constructor finds each required view in the
 * source by id, stores it into the activity's fields, and attaches debouncing click listeners to
 * the back icon and the my-flow label, both forwarding to onViewClicked. The two clickable views
 * are also kept in this object so that unbind can detach their listeners after nulling the
 * activity's fields.
 */
package com.lanvetec.pro.amm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class AmmAddFlowActivity_ViewBinding implements Unbinder {
  private AmmAddFlowActivity target;

  /**
   * Held only so unbind can remove the listener; the activity's own field is nulled before that.
   */
  private View ivBackView;

  private View tvMyFlowView;

  @UiThread
  public AmmAddFlowActivity_ViewBinding(final AmmAddFlowActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the handler method, and is what appears in
    // the error if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // Both click listeners call the same onViewClicked, which dispatches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_my_flow, "field 'tv_my_flow' and method 'onViewClicked'");
    target.tv_my_flow = Utils.castView(view, R.id.tv_my_flow, "field 'tv_my_flow'", TextView.class);
    tvMyFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_valuation = Utils.findRequiredViewAsType(source, R.id.tv_valuation, "field 'tv_valuation'", TextView.class);
    target.tv_feeRebate = Utils.findRequiredViewAsType(source, R.id.tv_feeRebate, "field 'tv_feeRebate'", TextView.class);
    target.tv_liquidationProfit = Utils.findRequiredViewAsType(source, R.id.tv_liquidationProfit, "field 'tv_liquidationProfit'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AmmAddFlowActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.recyclerView = null;
    target.tv_my_flow = null;
    target.tv_valuation = null;
    target.tv_feeRebate = null;
    target.tv_liquidationProfit = null;
    target.swipeLayout = null;

    // Removing the listeners drops the anonymous classes, which hold the captured activity, from
    // the views.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvMyFlowView.setOnClickListener(null);
    tvMyFlowView = null;
  }
}
