/*
 * Binds views from a fragment layout into fields of CashHistoryFragment and sends clicks on five
 * of those views to its OnClick method. The constructor looks up every view by id in the given
 * root view and stores it in the target. It also keeps the five clickable views in its own fields
 * so that unbind can detach their listeners. unbind clears both sides and may run only once per
 * binding; a second call throws.
 */
package com.lanvetec.pro.fragment.childfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CashHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null here means the bindings are already cleared, which is
   * how unbind detects a repeated call.
   */
  private CashHistoryFragment target;

  /**
   * These five fields keep the clickable views. Only ll_select is also a field of the target, so
   * these are the sole references unbind can use to remove listeners.
   */
  private View viewDelete;

  private View viewBit;

  private View viewMain;

  private View viewDirection;

  private View viewSelect;

  @UiThread
  public CashHistoryFragment_ViewBinding(final CashHistoryFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or the view is not of the given class; the quoted
    // text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
    // ll_select is both a field and a click source, so it is looked up once and then cast. That
    // way the same View instance gets the field and the listener.
    view = Utils.findRequiredView(source, R.id.ll_select, "field 'll_select' and method 'OnClick'");
    target.ll_select = Utils.castView(view, R.id.ll_select, "field 'll_select'", LinearLayout.class);
    viewSelect = view;
    // Every listener here forwards to the same target.OnClick with the clicked view, so OnClick
    // has to tell the views apart by id. The debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tv_instrument = Utils.findRequiredViewAsType(source, R.id.tv_instrument, "field 'tv_instrument'", TextView.class);
    target.tv_direction = Utils.findRequiredViewAsType(source, R.id.tv_direction, "field 'tv_direction'", TextView.class);
    target.tv_profit_one = Utils.findRequiredViewAsType(source, R.id.tv_profit_one, "field 'tv_profit_one'", TextView.class);
    target.tv_profit_two = Utils.findRequiredViewAsType(source, R.id.tv_profit_two, "field 'tv_profit_two'", TextView.class);
    target.tv_type_name = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tv_type_name'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_income = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tv_income'", TextView.class);
    target.tv_disc_main = Utils.findRequiredViewAsType(source, R.id.tv_disc_main, "field 'tv_disc_main'", TextView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    // iv_delete, ll_main, ll_bit and ll_direction are click sources only. No target field receives
    // them.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'OnClick'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main, "method 'OnClick'");
    viewMain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bit, "method 'OnClick'");
    viewBit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_direction, "method 'OnClick'");
    viewDirection = view;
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
    CashHistoryFragment target = this.target;
    // target is cleared before any other work, so a second call stops here instead of failing
    // later on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old views be released while the fragment object
    // lives on.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.ll_nodata = null;
    target.ll_select = null;
    target.tv_instrument = null;
    target.tv_direction = null;
    target.tv_profit_one = null;
    target.tv_profit_two = null;
    target.tv_type_name = null;
    target.tv_name = null;
    target.tv_total = null;
    target.tv_income = null;
    target.tv_disc_main = null;
    target.iv_share = null;
    target.scrollview = null;

    // The anonymous listeners capture target, so removing them drops every path from these views
    // back to the fragment.
    viewSelect.setOnClickListener(null);
    viewSelect = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewMain.setOnClickListener(null);
    viewMain = null;
    viewBit.setOnClickListener(null);
    viewBit = null;
    viewDirection.setOnClickListener(null);
    viewDirection = null;
  }
}
