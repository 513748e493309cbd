/*
 * Binds the order fragment's eight view fields by id and routes clicks on ll_select and
 * tv_cancel_all to the fragment's OnClick, which switches on the view id. The two clickable views
 * are kept so unbind can detach their listeners. unbind nulls every field and may run only once.
 */
package com.lanvetec.pro.personinfo.fragment.childfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class OrderActiveFragment_ViewBinding implements Unbinder {
  private OrderActiveFragment target;

  /**
   * Kept only so unbind can remove the click listener installed on it.
   */
  private View selectView;

  private View cancelAllView;

  @UiThread
  public OrderActiveFragment_ViewBinding(final OrderActiveFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
    target.fl_view = Utils.findRequiredViewAsType(source, R.id.fl_view, "field 'fl_view'", FrameLayout.class);
    // mask is typed as a plain View, so no cast is needed.
    target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
    // Fetched once as a View for the listener, then cast separately for the field; castView fails
    // if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_select, "field 'll_select' and method 'OnClick'");
    target.ll_select = Utils.castView(view, R.id.ll_select, "field 'll_select'", LinearLayout.class);
    selectView = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession before passing
    // one on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through so OnClick can switch on its id.
        target.OnClick(clicked);
      }
    });
    target.tv_instrument = Utils.findRequiredViewAsType(source, R.id.tv_instrument, "field 'tv_instrument'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel_all, "field 'tvCancelAll' and method 'OnClick'");
    target.tvCancelAll = Utils.castView(view, R.id.tv_cancel_all, "field 'tvCancelAll'", TextView.class);
    cancelAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderActiveFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvNodata = null;
    target.ll_nodata = null;
    target.fl_view = null;
    target.mask = null;
    target.ll_select = null;
    target.tv_instrument = null;
    target.tvCancelAll = null;

    // The listeners capture target, so removing them stops the views from keeping the fragment
    // reachable or calling it after unbind.
    selectView.setOnClickListener(null);
    selectView = null;
    cancelAllView.setOnClickListener(null);
    cancelAllView = null;
  }
}
