/*
 * Binds FragmentHistory's views. The tab strip, pager and title are looked up and cast into the
 * fragment's fields. The delete icon also gets a debounced click listener that forwards to
 * OnClick. unbind nulls those fields, removes the listener, and throws if called again.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.flyco.tablayout.SlidingTabLayout;

public class FragmentHistory_ViewBinding implements Unbinder {
  private FragmentHistory target;

  /**
   * Kept so unbind can detach its listener; it is the only view here that has one.
   */
  private View ivDeleteView;

  @UiThread
  public FragmentHistory_ViewBinding(final FragmentHistory target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'OnClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    // These three views have no click handling, so only the field assignment is needed.
    target.stlHistory = Utils.findRequiredViewAsType(source, R.id.stl_history, "field 'stlHistory'", SlidingTabLayout.class);
    target.pagerHistory = Utils.findRequiredViewAsType(source, R.id.pager_history, "field 'pagerHistory'", ViewPager.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHistory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.stlHistory = null;
    target.pagerHistory = null;
    target.tv_title = null;

    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
