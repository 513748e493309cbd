/*
 * Binds MainActivity's tab bar and pager to the activity's fields, and sends taps on the tabs and
 * the option icon to the activity's onViewClicked. The constructor looks up each view by id in
 * source and keeps the seven clickable views in private fields. unbind, allowed once, nulls the
 * activity's fields and removes those listeners.
 */
package com.lanvetec.pro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.common.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity. unbind sets it to null, which is how a repeated unbind call is detected.
   */
  private MainActivity target;

  /**
   * One field per clickable view, seven in total, kept only so unbind can remove the listener
   * placed on it.
   */
  private View llHomeView;

  private View llMarketView;

  private View llTradeView;

  private View llPropertyView;

  private View llMyView;

  private View llAmmView;

  private View ivOptionView;

  /**
   * Runs on the main thread against a source that already holds MainActivity's layout. Each Utils
   * lookup throws IllegalStateException with the quoted description if the id is missing or the
   * view has another type, stopping the binding at that point.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    // Each tab container is looked up once, cast for the activity field, and reused as the
    // listener target. That is why the description mentions both the field and the method.
    view = Utils.findRequiredView(source, R.id.ll_home, "field 'll_home' and method 'onViewClicked'");
    target.ll_home = Utils.castView(view, R.id.ll_home, "field 'll_home'", LinearLayout.class);
    llHomeView = view;
    // All seven listeners forward the tapped view to the same onViewClicked, which must tell the
    // tabs apart from that view. The debouncing listener drops a repeat tap that arrives before it
    // re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_market, "field 'll_market' and method 'onViewClicked'");
    target.ll_market = Utils.castView(view, R.id.ll_market, "field 'll_market'", LinearLayout.class);
    llMarketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_trade, "field 'll_trade' and method 'onViewClicked'");
    target.ll_trade = Utils.castView(view, R.id.ll_trade, "field 'll_trade'", LinearLayout.class);
    llTradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_property, "field 'll_property' and method 'onViewClicked'");
    target.ll_property = Utils.castView(view, R.id.ll_property, "field 'll_property'", LinearLayout.class);
    llPropertyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my, "field 'll_my' and method 'onViewClicked'");
    target.ll_my = Utils.castView(view, R.id.ll_my, "field 'll_my'", LinearLayout.class);
    llMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_amm, "field 'll_amm' and method 'onViewClicked'");
    target.ll_amm = Utils.castView(view, R.id.ll_amm, "field 'll_amm'", LinearLayout.class);
    llAmmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_option, "field 'iv_option' and method 'onViewClicked'");
    target.iv_option = Utils.castView(view, R.id.iv_option, "field 'iv_option'", ImageView.class);
    ivOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The tab icons and labels only display state and get no listener. The activity reaches them
    // through these fields to restyle them.
    target.iv_home = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'iv_home'", ImageView.class);
    target.iv_market = Utils.findRequiredViewAsType(source, R.id.iv_market, "field 'iv_market'", ImageView.class);
    target.iv_trade = Utils.findRequiredViewAsType(source, R.id.iv_trade, "field 'iv_trade'", ImageView.class);
    target.iv_property = Utils.findRequiredViewAsType(source, R.id.iv_property, "field 'iv_property'", ImageView.class);
    target.iv_my = Utils.findRequiredViewAsType(source, R.id.iv_my, "field 'iv_my'", ImageView.class);
    target.iv_amm = Utils.findRequiredViewAsType(source, R.id.iv_amm, "field 'iv_amm'", ImageView.class);
    target.tv_home = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tv_home'", TextView.class);
    target.tv_market = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'tv_market'", TextView.class);
    target.tv_trade = Utils.findRequiredViewAsType(source, R.id.tv_trade, "field 'tv_trade'", TextView.class);
    target.tv_property = Utils.findRequiredViewAsType(source, R.id.tv_property, "field 'tv_property'", TextView.class);
    target.tv_my = Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'tv_my'", TextView.class);
    target.tv_amm = Utils.findRequiredViewAsType(source, R.id.tv_amm, "field 'tv_amm'", TextView.class);
    // The view under main_pager must be a NoScrollViewPager, otherwise the type check in this
    // lookup throws.
    target.main_pager = Utils.findRequiredViewAsType(source, R.id.main_pager, "field 'main_pager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is held in a local before this.target is cleared, so its fields can still be
    // nulled below.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_home = null;
    target.ll_market = null;
    target.ll_trade = null;
    target.ll_property = null;
    target.ll_my = null;
    target.ll_amm = null;
    target.iv_option = null;
    target.iv_home = null;
    target.iv_market = null;
    target.iv_trade = null;
    target.iv_property = null;
    target.iv_my = null;
    target.iv_amm = null;
    target.tv_home = null;
    target.tv_market = null;
    target.tv_trade = null;
    target.tv_property = null;
    target.tv_my = null;
    target.tv_amm = null;
    target.main_pager = null;

    // The listeners capture the activity, so clearing them cuts the path from the views back to
    // it. Each field is nulled afterwards so this binding keeps no view alive.
    llHomeView.setOnClickListener(null);
    llHomeView = null;
    llMarketView.setOnClickListener(null);
    llMarketView = null;
    llTradeView.setOnClickListener(null);
    llTradeView = null;
    llPropertyView.setOnClickListener(null);
    llPropertyView = null;
    llMyView.setOnClickListener(null);
    llMyView = null;
    llAmmView.setOnClickListener(null);
    llAmmView = null;
    ivOptionView.setOnClickListener(null);
    ivOptionView = null;
  }
}
