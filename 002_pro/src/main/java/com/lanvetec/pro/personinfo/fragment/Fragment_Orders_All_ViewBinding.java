/*
 * Connects Fragment_Orders_All to its layout. The constructor finds the pager and tab layout and
 * sends clicks on the close view to the fragment's onViewClicked. unbind clears those fields and
 * the listener, and it can run only once.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.flyco.tablayout.SlidingTabLayout;

public class Fragment_Orders_All_ViewBinding implements Unbinder {
  private Fragment_Orders_All target;

  private View deleteClickView;

  @UiThread
  public Fragment_Orders_All_ViewBinding(final Fragment_Orders_All target, View source) {
    this.target = target;

    View view;
    target.pager_order = Utils.findRequiredViewAsType(source, R.id.pager_order, "field 'pager_order'", ViewPager.class);
    target.stl_order = Utils.findRequiredViewAsType(source, R.id.stl_order, "field 'stl_order'", SlidingTabLayout.class);
    // The close view has no fragment field; it is looked up only so its click can be wired, and it
    // is kept so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked'");
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * A second call throws, because target is already null by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    Fragment_Orders_All target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager_order = null;
    target.stl_order = null;

    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
  }
}
