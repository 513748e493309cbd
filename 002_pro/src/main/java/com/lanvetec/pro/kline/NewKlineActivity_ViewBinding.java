/*
 * Wires the views of a K-line activity's layout to that activity. Each view is looked up by
 * resource id and stored in the activity's fields, and clicks from nine controls are routed to the
 * activity's single onViewClicked method. The constructor must run on the UI thread after the
 * layout exists under source, because every lookup is required and fails on a missing or wrongly
 * typed view. unbind reverses this once: it clears the activity's view fields, detaches every
 * click listener and drops its own references, so neither side keeps the other's views alive.
 */
package com.lanvetec.pro.kline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.custom.BinTextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.fujianlian.klinechart.KLineChartView;

/**
 * Holds the activity and the clickable views between the constructor and unbind. The stored views
 * are needed because several clickable ones have no matching field on the activity, so unbind
 * could not reach them otherwise.
 */
public class NewKlineActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null here marks the binding as already
   * released.
   */
  private NewKlineActivity target;

  /**
   * Each of these view fields keeps one clickable view only so that unbind can remove its
   * listener.
   */
  private View viewIvBack;

  private View viewImLike;

  private View viewLlMore;

  private View viewIvType;

  private View viewTvNotice;

  private View viewLlInstrumentName;

  private View viewImFullscreen;

  private View viewTvBuy;

  private View viewTvSell;

  /**
   * Runs every lookup in order and stops at the first failure, which leaves earlier activity
   * fields assigned and later ones untouched; source is the root searched for every id.
   */
  @UiThread
  public NewKlineActivity_ViewBinding(final NewKlineActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException carrying this description when the id is
    // absent under source, so a layout without iv_back fails here rather than later with a null
    // field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    // castView throws if the view is not an ImageView. The same View object is also kept below for
    // unbinding.
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
    // clicks after the previous one, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener here calls the same handler, and the View passed in is the only thing
        // that tells it which control was tapped.
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType combines the lookup and the type check for views that need only a
    // field and no click handling.
    target.kLineChartView = Utils.findRequiredViewAsType(source, R.id.kLineChartView, "field 'kLineChartView'", KLineChartView.class);
    target.klineTimeTab = Utils.findRequiredViewAsType(source, R.id.kline_time_tab, "field 'klineTimeTab'", RadioGroup.class);
    target.llTabKline = Utils.findRequiredViewAsType(source, R.id.ll_tab_kline, "field 'llTabKline'", LinearLayout.class);
    target.klineLoadMoreTv = Utils.findRequiredViewAsType(source, R.id.kline_load_more_tv, "field 'klineLoadMoreTv'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The price, change, high, low, volume and net value fields all use the custom BinTextView
    // type, so a layout declaring a plain TextView for any of them fails this cast.
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", BinTextView.class);
    view = Utils.findRequiredView(source, R.id.im_like, "field 'im_like' and method 'onViewClicked'");
    target.im_like = Utils.castView(view, R.id.im_like, "field 'im_like'", ImageView.class);
    viewImLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_change = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tv_change'", BinTextView.class);
    target.tv_bit_price = Utils.findRequiredViewAsType(source, R.id.tv_bit_price, "field 'tv_bit_price'", BinTextView.class);
    target.kline_depth_tab_ts = Utils.findRequiredViewAsType(source, R.id.kline_depth_tab_ts, "field 'kline_depth_tab_ts'", RadioButton.class);
    target.kline_time_15min = Utils.findRequiredViewAsType(source, R.id.kline_time_15min, "field 'kline_time_15min'", RadioButton.class);
    target.kline_time_1hour = Utils.findRequiredViewAsType(source, R.id.kline_time_1hour, "field 'kline_time_1hour'", RadioButton.class);
    target.kline_time_4hour = Utils.findRequiredViewAsType(source, R.id.kline_time_4hour, "field 'kline_time_4hour'", RadioButton.class);
    target.kline_time_1day = Utils.findRequiredViewAsType(source, R.id.kline_time_1day, "field 'kline_time_1day'", RadioButton.class);
    target.tv_high = Utils.findRequiredViewAsType(source, R.id.tv_high, "field 'tv_high'", BinTextView.class);
    target.tv_low = Utils.findRequiredViewAsType(source, R.id.tv_low, "field 'tv_low'", BinTextView.class);
    target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", BinTextView.class);
    target.stlKLine = Utils.findRequiredViewAsType(source, R.id.stl_k_line, "field 'stlKLine'", SlidingTabLayout.class);
    target.pagerLine = Utils.findRequiredViewAsType(source, R.id.pager_line, "field 'pagerLine'", ViewPager.class);
    target.tv_net_value = Utils.findRequiredViewAsType(source, R.id.tv_net_value, "field 'tv_net_value'", BinTextView.class);
    target.ll_net = Utils.findRequiredViewAsType(source, R.id.ll_net, "field 'll_net'", LinearLayout.class);
    // This view has only a click handler and no field on the activity, so viewLlMore is the sole
    // reference to it; the same holds for the other method-only views below.
    view = Utils.findRequiredView(source, R.id.ll_more, "method 'onViewClicked'");
    viewLlMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_type, "method 'onViewClicked'");
    viewIvType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_notice, "method 'onViewClicked'");
    viewTvNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_instrument_name, "method 'onViewClicked'");
    viewLlInstrumentName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_fullscreen, "method 'onViewClicked'");
    viewImFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "method 'onViewClicked'");
    viewTvBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sell, "method 'onViewClicked'");
    viewTvSell = view;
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
    NewKlineActivity target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the binding no longer reaches the activity even if a
    // later step throws.
    this.target = null;

    // Nulling the activity's view fields lets the view tree be released while the activity object
    // lives on; any code reading these fields after unbind sees null.
    target.iv_back = null;
    target.kLineChartView = null;
    target.klineTimeTab = null;
    target.llTabKline = null;
    target.klineLoadMoreTv = null;
    target.tv_title = null;
    target.tv_price = null;
    target.im_like = null;
    target.tv_change = null;
    target.tv_bit_price = null;
    target.kline_depth_tab_ts = null;
    target.kline_time_15min = null;
    target.kline_time_1hour = null;
    target.kline_time_4hour = null;
    target.kline_time_1day = null;
    target.tv_high = null;
    target.tv_low = null;
    target.tv_volume = null;
    target.stlKLine = null;
    target.pagerLine = null;
    target.tv_net_value = null;
    target.ll_net = null;

    // Removing each listener breaks the link from the view to its anonymous listener, which
    // captures the activity; without this, a view still held elsewhere would keep the activity
    // reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewImLike.setOnClickListener(null);
    viewImLike = null;
    viewLlMore.setOnClickListener(null);
    viewLlMore = null;
    viewIvType.setOnClickListener(null);
    viewIvType = null;
    viewTvNotice.setOnClickListener(null);
    viewTvNotice = null;
    viewLlInstrumentName.setOnClickListener(null);
    viewLlInstrumentName = null;
    viewImFullscreen.setOnClickListener(null);
    viewImFullscreen = null;
    viewTvBuy.setOnClickListener(null);
    viewTvBuy = null;
    viewTvSell.setOnClickListener(null);
    viewTvSell = null;
  }
}
