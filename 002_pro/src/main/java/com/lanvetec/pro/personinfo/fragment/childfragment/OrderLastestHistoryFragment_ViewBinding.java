/*
 * Connects the fragment's annotated fields to views in an inflated layout and sends clicks on
 * tv_more and ll_select to the fragment's OnClick method. The constructor looks up each required
 * view by id and casts it to the field's type. unbind undoes all of this and may be called only
 * once.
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

public class OrderLastestHistoryFragment_ViewBinding implements Unbinder {
  private OrderLastestHistoryFragment target;

  /**
   * These are kept so unbind can detach the click listeners after the fragment's own fields are
   * set to null.
   */
  private View tvMoreView;
  private View llSelectView;

  @UiThread
  public OrderLastestHistoryFragment_ViewBinding(final OrderLastestHistoryFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
    target.fl_view = Utils.findRequiredViewAsType(source, R.id.fl_view, "field 'fl_view'", FrameLayout.class);
    target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'OnClick'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after an accepted one, so a
    // double tap opens the popup or page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select, "field 'll_select' and method 'OnClick'");
    target.ll_select = Utils.castView(view, R.id.ll_select, "field 'll_select'", LinearLayout.class);
    llSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.tv_instrument = Utils.findRequiredViewAsType(source, R.id.tv_instrument, "field 'tv_instrument'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderLastestHistoryFragment target = this.target;
    // A second call finds target already null and throws, because the bindings were cleared by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvNodata = null;
    target.ll_nodata = null;
    target.fl_view = null;
    target.mask = null;
    target.tvMore = null;
    target.ll_select = null;
    target.tv_instrument = null;

    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    llSelectView.setOnClickListener(null);
    llSelectView = null;
  }
}
