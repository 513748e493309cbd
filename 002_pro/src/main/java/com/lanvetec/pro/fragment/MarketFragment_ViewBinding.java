/*
 * Butter Knife binding for MarketFragment: the constructor looks up the pager, the tab strip and
 * the refresh layout as required views, then routes clicks on R.id.iv_search to onViewClicked
 * through a debouncing listener. unbind reverses all of this, nulling the three fields, removing
 * the click listener and dropping both the view reference and the target. The binding can be
 * unbound only once, because the target reference is cleared on the first call.
 */
package com.lanvetec.pro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MarketFragment_ViewBinding implements Unbinder {
  private MarketFragment target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View viewIvSearch;

  @UiThread
  public MarketFragment_ViewBinding(final MarketFragment target, View source) {
    this.target = target;

    target.pagerMarket = Utils.findRequiredViewAsType(source, R.id.pager_market, "field 'pagerMarket'", ViewPager.class);
    target.stlCoins = Utils.findRequiredViewAsType(source, R.id.stl_coins, "field 'stlCoins'", SlidingTabLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    viewIvSearch = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    // DebouncingOnClickListener filters rapid repeated taps, so quick double taps do not open the
    // search screen twice.
    viewIvSearch.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketFragment target = this.target;
    // The first unbind nulls the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerMarket = null;
    target.stlCoins = null;
    target.refreshLayout = null;

    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
  }
}
