/*
 * Binds DualHomeFragment's banner, refresh layout and list fields, and sends clicks on the back
 * image to onViewClicked through a debouncing listener. unbind nulls those fields, detaches the
 * listener, and throws IllegalStateException on a second call.
 */
package com.lanvetec.pro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class DualHomeFragment_ViewBinding implements Unbinder {
  private DualHomeFragment target;

  private View backView;

  @UiThread
  public DualHomeFragment_ViewBinding(final DualHomeFragment target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv_dual = Utils.findRequiredViewAsType(source, R.id.rv_dual, "field 'rv_dual'", RecyclerView.class);
    View view;
    // iv_back has no fragment field, so backView is the only reference kept to it for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DualHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.refreshLayout = null;
    target.rv_dual = null;

    // Removing the listener drops the view's captured reference to the fragment.
    backView.setOnClickListener(null);
    backView = null;
  }
}
