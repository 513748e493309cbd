/*
 * Assigns AmmItemMarketFragment's recyclerView from the given root and throws if the id is absent
 * or the view is not a RecyclerView; unbind clears it. The target reference is nulled on the first
 * unbind, so a second call throws IllegalStateException.
 */
package com.lanvetec.pro.fragment.amm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class AmmItemMarketFragment_ViewBinding implements Unbinder {
  private AmmItemMarketFragment target;

  @UiThread
  public AmmItemMarketFragment_ViewBinding(AmmItemMarketFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AmmItemMarketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
