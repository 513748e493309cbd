/*
 * Connects DualDetailFragment's annotated fields to the views in its inflated layout and sends
 * back-arrow clicks to its OnClick; unbind detaches them all again.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.flyco.tablayout.SlidingTabLayout;

public class DualDetailFragment_ViewBinding implements Unbinder {
  private DualDetailFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View ivBackView;

  @UiThread
  public DualDetailFragment_ViewBinding(final DualDetailFragment target, View source) {
    this.target = target;

    View view;
    // Throws when a view is missing or of the wrong type, naming the field in the message.
    target.pagerDual = Utils.findRequiredViewAsType(source, R.id.pager_dual, "field 'pagerDual'", ViewPager.class);
    target.tv_hold_amount = Utils.findRequiredViewAsType(source, R.id.tv_hold_amount, "field 'tv_hold_amount'", TextView.class);
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.stlDual = Utils.findRequiredViewAsType(source, R.id.stl_dual, "field 'stlDual'", SlidingTabLayout.class);
    // The back arrow has no field on the fragment; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
    ivBackView = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // double tap does not call OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DualDetailFragment target = this.target;
    // Unbinding works once; a second call throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerDual = null;
    target.tv_hold_amount = null;
    target.tv_account = null;
    target.tv_title = null;
    target.ll_bg = null;
    target.stlDual = null;

    // Removing the listener releases the anonymous class that still refers to the fragment.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
