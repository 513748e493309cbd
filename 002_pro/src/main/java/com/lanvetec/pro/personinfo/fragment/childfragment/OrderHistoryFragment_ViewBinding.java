/*
 * Connects OrderHistoryFragment to its inflated layout. The constructor finds each required view
 * in source by id, stores it in the fragment's field, and routes clicks on eight views to the
 * fragment's single OnClick handler through DebouncingOnClickListener. It keeps its own reference
 * to each clickable view so that unbind can detach the listeners, and unbind also nulls each view
 * field in the fragment. unbind can run only once; a second call throws.
 */
package com.lanvetec.pro.personinfo.fragment.childfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings are already cleared.
   */
  private OrderHistoryFragment target;

  /**
   * Clickable views kept only so unbind can remove their listeners; iv_delete and ll_main have no
   * matching field in the fragment.
   */
  private View viewLlSelect;

  private View viewLlSelectTime;

  private View viewTvReset;

  private View viewTvStartTime;

  private View viewTvConfirm;

  private View viewTvEndTime;

  private View viewIvDelete;

  private View viewLlMain;

  /**
   * Must run on the UI thread. The Utils lookups throw an exception that quotes the given field or
   * method text when an id is missing from source, so a layout without any one of these ids cannot
   * be bound. DebouncingOnClickListener suppresses a click that comes right after another across
   * all debounced views, so a quick double tap does not run OnClick twice.
   */
  @UiThread
  public OrderHistoryFragment_ViewBinding(final OrderHistoryFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
    // The mask field is a plain View, so no cast is needed.
    target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
    // For views that have both a field and the click method, the view is found once, cast for the
    // field, and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.ll_select, "field 'll_select' and method 'OnClick'");
    target.ll_select = Utils.castView(view, R.id.ll_select, "field 'll_select'", LinearLayout.class);
    viewLlSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_time, "field 'll_select_time' and method 'OnClick'");
    target.ll_select_time = Utils.castView(view, R.id.ll_select_time, "field 'll_select_time'", LinearLayout.class);
    viewLlSelectTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tv_instrument = Utils.findRequiredViewAsType(source, R.id.tv_instrument, "field 'tv_instrument'", TextView.class);
    target.ll_time_view = Utils.findRequiredViewAsType(source, R.id.ll_time_view, "field 'll_time_view'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time' and method 'OnClick'");
    target.tv_start_time = Utils.castView(view, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    viewTvStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time' and method 'OnClick'");
    target.tv_end_time = Utils.castView(view, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    viewTvEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tv_reset' and method 'OnClick'");
    target.tv_reset = Utils.castView(view, R.id.tv_reset, "field 'tv_reset'", TextView.class);
    viewTvReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'OnClick'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // iv_delete and ll_main are bound for the click only, since the fragment has no field for
    // them.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'OnClick'");
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main, "method 'OnClick'");
    viewLlMain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Clears target first so that a repeated call fails at the null check. It then nulls every view
   * field and removes each click listener, so the views no longer reference the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvNodata = null;
    target.ll_nodata = null;
    target.mask = null;
    target.ll_select = null;
    target.ll_select_time = null;
    target.tv_instrument = null;
    target.ll_time_view = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.tv_reset = null;
    target.tv_confirm = null;

    viewLlSelect.setOnClickListener(null);
    viewLlSelect = null;
    viewLlSelectTime.setOnClickListener(null);
    viewLlSelectTime = null;
    viewTvStartTime.setOnClickListener(null);
    viewTvStartTime = null;
    viewTvEndTime.setOnClickListener(null);
    viewTvEndTime = null;
    viewTvReset.setOnClickListener(null);
    viewTvReset = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewLlMain.setOnClickListener(null);
    viewLlMain = null;
  }
}
