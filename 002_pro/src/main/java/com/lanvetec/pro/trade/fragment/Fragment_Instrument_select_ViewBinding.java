/*
 * Connects a Fragment_Instrument_select to its inflated layout. The constructor looks up the
 * market pager and the coin tab strip and stores them on the fragment. It also attaches debounced
 * click listeners to the delete icon and the search field, and both forward to the fragment's
 * OnClick. unbind undoes that work once, nulling the fragment fields and detaching both listeners.
 */
package com.lanvetec.pro.trade.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.flyco.tablayout.SlidingTabLayout;

public class Fragment_Instrument_select_ViewBinding implements Unbinder {
  private Fragment_Instrument_select target;

  private View viewIvDelete;

  private View viewEtSearch;

  @UiThread
  public Fragment_Instrument_select_ViewBinding(final Fragment_Instrument_select target,
      View source) {
    this.target = target;

    View view;
    target.pagerMarket = Utils.findRequiredViewAsType(source, R.id.pager_market, "field 'pagerMarket'", ViewPager.class);
    target.stlCoins = Utils.findRequiredViewAsType(source, R.id.stl_coins, "field 'stlCoins'", SlidingTabLayout.class);
    // The view is kept in a field so that unbind can later remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'OnClick'");
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "method 'OnClick'");
    viewEtSearch = view;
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
    Fragment_Instrument_select target = this.target;
    // Because target is set to null next, a second unbind call fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerMarket = null;
    target.stlCoins = null;

    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewEtSearch.setOnClickListener(null);
    viewEtSearch = null;
  }
}
