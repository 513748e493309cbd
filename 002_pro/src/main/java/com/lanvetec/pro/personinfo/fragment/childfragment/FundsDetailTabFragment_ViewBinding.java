/*
 * Connects the funds fragment's view fields to views in the inflated layout by id, and clears them
 * again on unbind. The constructor looks up each of the six ids in source, and the lookup fails if
 * a view is missing or has the wrong type. unbind nulls the fields and can succeed only once per
 * binder.
 */
package com.lanvetec.pro.personinfo.fragment.childfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FundsDetailTabFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private FundsDetailTabFragment target;

  @UiThread
  public FundsDetailTabFragment_ViewBinding(FundsDetailTabFragment target, View source) {
    this.target = target;

    // The description string is used in the exception raised when the id is absent from source or
    // the view's class does not match.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.sticky_header, "field 'headerView'", LinearLayout.class);
    target.headerViewText = Utils.findRequiredViewAsType(source, R.id.header_textview, "field 'headerViewText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FundsDetailTabFragment target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call fails at the check above.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvNodata = null;
    target.ll_nodata = null;
    target.headerView = null;
    target.headerViewText = null;
  }
}
