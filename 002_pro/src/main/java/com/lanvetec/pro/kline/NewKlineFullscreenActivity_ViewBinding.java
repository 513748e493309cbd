/*
 * Connects the full-screen K-line activity to its layout: each view is looked up by id,
 * type-checked and stored in the activity's fields. Clicks on the six labels maText through wrText
 * and on the fullscreen icon all go to the activity's single onViewClicked. Construction must
 * happen on the UI thread after the layout is in place, since any absent or mistyped view throws.
 * unbind undoes this once, clearing fields and listeners so the views and the activity can be
 * released independently.
 */
package com.lanvetec.pro.kline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.custom.BinTextView;
import com.github.fujianlian.klinechart.KLineChartView;

/**
 * Keeps the activity and each clickable view so unbind can reach them. viewImFullscreen matters
 * most, because that view has no field on the activity.
 */
public class NewKlineFullscreenActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings were already released.
   */
  private NewKlineFullscreenActivity target;

  private View viewMaText;

  private View viewBollText;

  private View viewMacdText;

  private View viewKdjText;

  private View viewRsiText;

  private View viewWrText;

  private View viewImFullscreen;

  /**
   * Lookups run top to bottom, and a failure partway leaves earlier fields assigned and later ones
   * untouched. The exception message carries the description string, for example "field
   * 'tv_title'".
   */
  @UiThread
  public NewKlineFullscreenActivity_ViewBinding(final NewKlineFullscreenActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one step for views that need only a
    // field.
    target.kLineChartView = Utils.findRequiredViewAsType(source, R.id.kLineChartView, "field 'kLineChartView'", KLineChartView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", BinTextView.class);
    target.tv_change = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tv_change'", BinTextView.class);
    target.tv_bit_price = Utils.findRequiredViewAsType(source, R.id.tv_bit_price, "field 'tv_bit_price'", BinTextView.class);
    // The radio group and its buttons are stored separately so the activity can reach each button.
    // This screen binds nine interval buttons, from 1min through 1month, where the main K-line
    // screen binds four.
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
    target.tv_high = Utils.findRequiredViewAsType(source, R.id.tv_high, "field 'tv_high'", BinTextView.class);
    target.tv_low = Utils.findRequiredViewAsType(source, R.id.tv_low, "field 'tv_low'", BinTextView.class);
    target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", BinTextView.class);
    // Views needing both a field and a click handler are found once with findRequiredView and then
    // cast, so one object serves the field, the listener and unbinding.
    view = Utils.findRequiredView(source, R.id.maText, "field 'maText' and method 'onViewClicked'");
    target.maText = Utils.castView(view, R.id.maText, "field 'maText'", TextView.class);
    viewMaText = view;
    // DebouncingOnClickListener ignores a click that comes before the main thread re-enables
    // clicks after the previous one, so rapid taps across these labels are not all delivered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each label calls the same onViewClicked, and the passed View is all that distinguishes
        // maText from wrText and the others.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bollText, "field 'bollText' and method 'onViewClicked'");
    target.bollText = Utils.castView(view, R.id.bollText, "field 'bollText'", TextView.class);
    viewBollText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.macdText, "field 'macdText' and method 'onViewClicked'");
    target.macdText = Utils.castView(view, R.id.macdText, "field 'macdText'", TextView.class);
    viewMacdText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kdjText, "field 'kdjText' and method 'onViewClicked'");
    target.kdjText = Utils.castView(view, R.id.kdjText, "field 'kdjText'", TextView.class);
    viewKdjText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rsiText, "field 'rsiText' and method 'onViewClicked'");
    target.rsiText = Utils.castView(view, R.id.rsiText, "field 'rsiText'", TextView.class);
    viewRsiText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wrText, "field 'wrText' and method 'onViewClicked'");
    target.wrText = Utils.castView(view, R.id.wrText, "field 'wrText'", TextView.class);
    viewWrText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two are bound after the click labels; the order only affects which error appears first
    // when several ids are missing.
    target.tv_net_value = Utils.findRequiredViewAsType(source, R.id.tv_net_value, "field 'tv_net_value'", BinTextView.class);
    target.ll_net = Utils.findRequiredViewAsType(source, R.id.ll_net, "field 'll_net'", LinearLayout.class);
    // im_fullscreen is bound for its click only, and viewImFullscreen is the one reference to it
    // that unbind can use.
    view = Utils.findRequiredView(source, R.id.im_fullscreen, "method 'onViewClicked'");
    viewImFullscreen = view;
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
    NewKlineFullscreenActivity target = this.target;
    // A repeat call throws here, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned on the activity is reset to null, so later reads in the
    // activity see null rather than a detached view.
    target.kLineChartView = null;
    target.tv_title = null;
    target.tv_price = null;
    target.tv_change = null;
    target.tv_bit_price = null;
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
    target.tv_high = null;
    target.tv_low = null;
    target.tv_volume = null;
    target.maText = null;
    target.bollText = null;
    target.macdText = null;
    target.kdjText = null;
    target.rsiText = null;
    target.wrText = null;
    target.tv_net_value = null;
    target.ll_net = null;

    // Removing each listener drops the view's reference to an anonymous listener that holds the
    // activity, so a view kept alive elsewhere does not keep the activity alive.
    viewMaText.setOnClickListener(null);
    viewMaText = null;
    viewBollText.setOnClickListener(null);
    viewBollText = null;
    viewMacdText.setOnClickListener(null);
    viewMacdText = null;
    viewKdjText.setOnClickListener(null);
    viewKdjText = null;
    viewRsiText.setOnClickListener(null);
    viewRsiText = null;
    viewWrText.setOnClickListener(null);
    viewWrText = null;
    viewImFullscreen.setOnClickListener(null);
    viewImFullscreen = null;
  }
}
