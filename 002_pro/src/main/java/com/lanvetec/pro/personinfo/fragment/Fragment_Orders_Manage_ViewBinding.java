/*
 * Connects Fragment_Orders_Manage to its layout. The constructor stores the required pager and tab
 * layout in the fragment's fields, and unbind clears them once. No click handlers are wired for
 * this fragment.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.flyco.tablayout.SlidingTabLayout;

public class Fragment_Orders_Manage_ViewBinding implements Unbinder {
  private Fragment_Orders_Manage target;

  /**
   * A missing view or one of the wrong type fails here, with the field named in the error text.
   */
  @UiThread
  public Fragment_Orders_Manage_ViewBinding(Fragment_Orders_Manage target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.stlOrders = Utils.findRequiredViewAsType(source, R.id.stl_orders, "field 'stlOrders'", SlidingTabLayout.class);
  }

  /**
   * This can run only once; after target is cleared, a repeat call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    Fragment_Orders_Manage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.stlOrders = null;
  }
}
