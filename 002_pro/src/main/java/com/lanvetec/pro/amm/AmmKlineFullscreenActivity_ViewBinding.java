/*
 * Connects the fullscreen kline activity to its layout. The constructor looks up each annotated
 * view by id and assigns it to the activity's field. It also routes clicks on the fullscreen icon
 * to onViewClicked. unbind reverses this by clearing the fields and the click listener, and it may
 * run only once.
 */
package com.lanvetec.pro.amm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.custom.BinTextView;
import com.github.fujianlian.amm_klinechart.KLineChartView;

public class AmmKlineFullscreenActivity_ViewBinding implements Unbinder {
  private AmmKlineFullscreenActivity target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View fullscreenView;

  /**
   * Each required lookup throws if the id is absent from source or the view has another type, so a
   * mismatched layout fails here and not at first use.
   */
  @UiThread
  public AmmKlineFullscreenActivity_ViewBinding(final AmmKlineFullscreenActivity target,
      View source) {
    this.target = target;

    View view;
    target.kLineChartView = Utils.findRequiredViewAsType(source, R.id.kLineChartView, "field 'kLineChartView'", KLineChartView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", BinTextView.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", BinTextView.class);
    target.im_rate = Utils.findRequiredViewAsType(source, R.id.im_rate, "field 'im_rate'", ImageView.class);
    target.klineTimeTab = Utils.findRequiredViewAsType(source, R.id.kline_time_tab, "field 'klineTimeTab'", RadioGroup.class);
    target.kline_depth_tab_ts = Utils.findRequiredViewAsType(source, R.id.kline_depth_tab_ts, "field 'kline_depth_tab_ts'", RadioButton.class);
    target.kline_time_1min = Utils.findRequiredViewAsType(source, R.id.kline_time_1min, "field 'kline_time_1min'", RadioButton.class);
    target.kline_time_5min = Utils.findRequiredViewAsType(source, R.id.kline_time_5min, "field 'kline_time_5min'", RadioButton.class);
    target.kline_time_15min = Utils.findRequiredViewAsType(source, R.id.kline_time_15min, "field 'kline_time_15min'", RadioButton.class);
    target.kline_time_30min = Utils.findRequiredViewAsType(source, R.id.kline_time_30min, "field 'kline_time_30min'", RadioButton.class);
    target.kline_time_1hour = Utils.findRequiredViewAsType(source, R.id.kline_time_1hour, "field 'kline_time_1hour'", RadioButton.class);
    target.kline_time_4hour = Utils.findRequiredViewAsType(source, R.id.kline_time_4hour, "field 'kline_time_4hour'", RadioButton.class);
    target.kline_time_1day = Utils.findRequiredViewAsType(source, R.id.kline_time_1day, "field 'kline_time_1day'", RadioButton.class);
    target.kline_time_1week = Utils.findRequiredViewAsType(source, R.id.kline_time_1week, "field 'kline_time_1week'", RadioButton.class);
    target.kline_time_1month = Utils.findRequiredViewAsType(source, R.id.kline_time_1month, "field 'kline_time_1month'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.im_fullscreen, "method 'onViewClicked'");
    fullscreenView = view;
    // The debouncing listener drops a second click that comes right after the first, so
    // onViewClicked does not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Clearing target first makes a second unbind throw, and the cleared view fields are what
   * updatePriceView checks before touching views.
   */
  @Override
  @CallSuper
  public void unbind() {
    AmmKlineFullscreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kLineChartView = null;
    target.tv_title = null;
    target.tv_price = null;
    target.tv_rate = null;
    target.im_rate = null;
    target.klineTimeTab = null;
    target.kline_depth_tab_ts = null;
    target.kline_time_1min = null;
    target.kline_time_5min = null;
    target.kline_time_15min = null;
    target.kline_time_30min = null;
    target.kline_time_1hour = null;
    target.kline_time_4hour = null;
    target.kline_time_1day = null;
    target.kline_time_1week = null;
    target.kline_time_1month = null;

    // Detaches the listener so the view no longer holds a callback into this binding.
    fullscreenView.setOnClickListener(null);
    fullscreenView = null;
  }
}
