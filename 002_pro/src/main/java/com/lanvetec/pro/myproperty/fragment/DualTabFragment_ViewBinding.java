/*
 * Assigns DualTabFragment's recycler view, no-data text and refresh layout from its inflated
 * layout, throwing if any is missing or of the wrong type; unbind nulls the three fields once.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class DualTabFragment_ViewBinding implements Unbinder {
  private DualTabFragment target;

  @UiThread
  public DualTabFragment_ViewBinding(DualTabFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DualTabFragment target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_nodata = null;
    target.refreshLayout = null;
  }
}
