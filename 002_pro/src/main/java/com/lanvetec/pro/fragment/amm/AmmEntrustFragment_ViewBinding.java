/*
 * Looks up AmmEntrustFragment's recyclerView and ll_no_data in the given root and assigns them to
 * its fields; unbind sets them back to null. Either lookup throws if its id is missing or the view
 * has another type.
 */
package com.lanvetec.pro.fragment.amm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class AmmEntrustFragment_ViewBinding implements Unbinder {
  private AmmEntrustFragment target;

  @UiThread
  public AmmEntrustFragment_ViewBinding(AmmEntrustFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AmmEntrustFragment target = this.target;
    // Nulling target before clearing the fields makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ll_no_data = null;
  }
}
