/*
 * Connects AmmMyFlowActivity to its layout in the ButterKnife pattern. The constructor finds each
 * required view by id, casts it into the matching activity field, and gives the back and release
 * views debouncing click listeners that forward to onViewClicked. unbind reverses this; a second
 * call throws IllegalStateException.
 */
package com.lanvetec.pro.amm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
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

public class AmmMyFlowActivity_ViewBinding implements Unbinder {
  private AmmMyFlowActivity target;

  /**
   * Kept so unbind can detach the click listener. The iv_back field cannot be used for that
   * because unbind nulls it first.
   */
  private View backView;

  /**
   * The release view has no activity field, so this reference is the only way to detach its
   * listener.
   */
  private View releaseView;

  @UiThread
  public AmmMyFlowActivity_ViewBinding(final AmmMyFlowActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the source view; the message names the
    // field and the method that need it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.tv_valuation = Utils.findRequiredViewAsType(source, R.id.tv_valuation, "field 'tv_valuation'", TextView.class);
    target.tv_profit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'tv_profit'", BinSizeTextView.class);
    target.tv_feeRebate = Utils.findRequiredViewAsType(source, R.id.tv_feeRebate, "field 'tv_feeRebate'", TextView.class);
    target.tv_liquidationProfit = Utils.findRequiredViewAsType(source, R.id.tv_liquidationProfit, "field 'tv_liquidationProfit'", TextView.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    // Only the click handler needs this view, so no field is assigned.
    view = Utils.findRequiredView(source, R.id.tv_ammMyReleaseFlow, "method 'onViewClicked'");
    releaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AmmMyFlowActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.recyclerView = null;
    target.swipeLayout = null;
    target.tv_valuation = null;
    target.tv_profit = null;
    target.tv_feeRebate = null;
    target.tv_liquidationProfit = null;
    target.ll_no_data = null;

    // Listeners are removed only after the fields are nulled; these saved view references keep
    // that possible.
    backView.setOnClickListener(null);
    backView = null;
    releaseView.setOnClickListener(null);
    releaseView = null;
  }
}
