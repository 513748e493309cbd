/*
 * Binds the views of ContractHistoryFragment's layout to that fragment's fields, connects five
 * clickable views to its OnClick method, and undoes all of it in unbind. The constructor must run
 * on the UI thread after the layout is inflated, because every lookup goes through the given
 * source view. unbind may be called only once. After it runs, the fragment's view fields are null
 * again. The clickable views are held in fields so that unbind can detach their listeners later.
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

public class ContractHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value is how unbind recognises that the
   * bindings were already cleared.
   */
  private ContractHistoryFragment target;

  /**
   * This field and the four after it keep the clickable views only so unbind can remove their
   * listeners. The fragment itself has no field for any of them.
   */
  private View deleteView;

  private View mainView;

  private View selectView;

  private View typeView;

  private View directionView;

  @UiThread
  public ContractHistoryFragment_ViewBinding(final ContractHistoryFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException naming the quoted field if the id is absent from
    // source or the view is not of the requested class. A layout change therefore fails here at
    // bind time, not later as a null field inside the fragment.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_instrument = Utils.findRequiredViewAsType(source, R.id.tv_instrument, "field 'tv_instrument'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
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
    // All five click targets call the same target.OnClick, which must tell them apart by view id.
    // The debouncing listener drops a second click that arrives before the first has been
    // dispatched, so a quick double tap runs OnClick once.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'OnClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main, "method 'OnClick'");
    mainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select, "method 'OnClick'");
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_type, "method 'OnClick'");
    typeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_direction, "method 'OnClick'");
    directionView = view;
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
    ContractHistoryFragment target = this.target;
    // Nulling this.target just below is what makes a second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the old view tree so the views can be collected once the
    // fragment's view is gone.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.ll_nodata = null;
    target.tv_title = null;
    target.tv_instrument = null;
    target.tv_type = null;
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

    // Each anonymous listener holds the fragment, so the listeners are removed before the view
    // references are dropped. Otherwise the views would keep the fragment reachable.
    deleteView.setOnClickListener(null);
    deleteView = null;
    mainView.setOnClickListener(null);
    mainView = null;
    selectView.setOnClickListener(null);
    selectView = null;
    typeView.setOnClickListener(null);
    typeView = null;
    directionView.setOnClickListener(null);
    directionView = null;
  }
}
