/*
 * Connects CashChooseFragment's pager and tab-strip fields to views found in the inflated layout,
 * and clears them again on unbind.
 */
package com.lanvetec.pro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.flyco.tablayout.SlidingTabLayout;

public class CashChooseFragment_ViewBinding implements Unbinder {
  private CashChooseFragment target;

  @UiThread
  public CashChooseFragment_ViewBinding(CashChooseFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted text names the field in that error.
    target.pager_cash = Utils.findRequiredViewAsType(source, R.id.pager_cash, "field 'pager_cash'", ViewPager.class);
    target.stl_cash = Utils.findRequiredViewAsType(source, R.id.stl_cash, "field 'stl_cash'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashChooseFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager_cash = null;
    target.stl_cash = null;
  }
}
