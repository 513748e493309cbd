/*
 * Binds the views of ExampleLineChatActivity's layout to that activity's fields and wires up click
 * handling under Butter Knife's Unbinder contract. The constructor looks up each view in the given
 * source root and stores it on the target. For each clickable view it also installs a debouncing
 * listener that forwards to the target's single OnClick method. Every clickable view is kept in a
 * private field, so that unbind, which may be called at most once after construction, can detach
 * its listener and drop the target's view references.
 */
package com.lanvetec.pro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.views.JudgeNestedScrollView;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.fujianlian.klinechart.KLineChartView;

public class ExampleLineChatActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, which is also how a second unbind
   * call is detected.
   */
  private ExampleLineChatActivity target;

  /**
   * Each of these ...View fields holds a view that was given a click listener, kept only so unbind
   * can remove that listener. There are fourteen of them, one per clickable view.
   */
  private View ivDeleteView;

  private View tvMoreView;

  private View tvBuyView;

  private View tvSellView;

  private View ivTypeView;

  private View changeView;

  private View fifteenView;

  private View oneHourView;

  private View fourHoursView;

  private View oneDayView;

  private View fenTextView;

  private View tvInstrumentNameView;

  private View tvNoticeView;

  private View ivCollectionView;

  /**
   * Must run on the main thread against a source that already holds the activity's layout. Each
   * Utils lookup below throws IllegalStateException carrying the quoted description when the id is
   * absent or the view has the wrong type. The first failing lookup stops the constructor, so
   * fields assigned before it stay set.
   */
  @UiThread
  public ExampleLineChatActivity_ViewBinding(ExampleLineChatActivity target, View source) {
    this.target = target;

    // Reused scratch variable. Each clickable view is found once as a plain View, then cast for
    // the activity field and captured for the listener field, so every id is looked up only once.
    View view;
    // Views that need no click handling are looked up and type-checked in a single call.
    target.kLineChartView = Utils.findRequiredViewAsType(source, R.id.kLineChartView, "field 'kLineChartView'", KLineChartView.class);
    target.stlKLine = Utils.findRequiredViewAsType(source, R.id.stl_k_line, "field 'stlKLine'", SlidingTabLayout.class);
    target.pagerLine = Utils.findRequiredViewAsType(source, R.id.pager_line, "field 'pagerLine'", ViewPager.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayout.class);
    target.ll_count = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'll_count'", LinearLayout.class);
    target.ll_count_two = Utils.findRequiredViewAsType(source, R.id.ll_count_two, "field 'll_count_two'", LinearLayout.class);
    // The description names both the field and the handler, so a failure message points at every
    // binding that needs this view.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'OnClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // DebouncingOnClickListener ignores a click that arrives before it re-enables itself on the
    // main thread, so a fast double tap does not reach OnClick twice. Every listener here passes
    // on the tapped view, so OnClick has to branch on that view to know which control fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.rlDetail = Utils.findRequiredViewAsType(source, R.id.rl_detail, "field 'rlDetail'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'OnClick'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'OnClick'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    tvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sell, "field 'tvSell' and method 'OnClick'");
    target.tvSell = Utils.castView(view, R.id.tv_sell, "field 'tvSell'", TextView.class);
    tvSellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_type, "field 'ivType' and method 'OnClick'");
    target.ivType = Utils.castView(view, R.id.iv_type, "field 'ivType'", ImageView.class);
    ivTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change, "field 'change' and method 'OnClick'");
    target.change = Utils.castView(view, R.id.change, "field 'change'", ImageView.class);
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The period selectors fifteen, oneHour, fourHours and oneDay, and fenText after them, go to
    // the same OnClick entry point as the buttons above. Any per-period logic therefore lives in
    // the activity, not here.
    view = Utils.findRequiredView(source, R.id.fifteen, "field 'fifteen' and method 'OnClick'");
    target.fifteen = Utils.castView(view, R.id.fifteen, "field 'fifteen'", TextView.class);
    fifteenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneHour, "field 'oneHour' and method 'OnClick'");
    target.oneHour = Utils.castView(view, R.id.oneHour, "field 'oneHour'", TextView.class);
    oneHourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fourHours, "field 'fourHours' and method 'OnClick'");
    target.fourHours = Utils.castView(view, R.id.fourHours, "field 'fourHours'", TextView.class);
    fourHoursView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneDay, "field 'oneDay' and method 'OnClick'");
    target.oneDay = Utils.castView(view, R.id.oneDay, "field 'oneDay'", TextView.class);
    oneDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fenText, "field 'fenText' and method 'OnClick'");
    target.fenText = Utils.castView(view, R.id.fenText, "field 'fenText'", TextView.class);
    fenTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_instrument_name, "field 'tvInstrumentName' and method 'OnClick'");
    target.tvInstrumentName = Utils.castView(view, R.id.tv_instrument_name, "field 'tvInstrumentName'", TextView.class);
    tvInstrumentNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // These price and statistic labels are display-only and get no listener, so unbind only nulls
    // their fields.
    target.tv_instrument_name_two = Utils.findRequiredViewAsType(source, R.id.tv_instrument_name_two, "field 'tv_instrument_name_two'", TextView.class);
    target.tv_bit_price = Utils.findRequiredViewAsType(source, R.id.tv_bit_price, "field 'tv_bit_price'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_change = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tv_change'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_notice, "field 'tv_notice' and method 'OnClick'");
    target.tv_notice = Utils.castView(view, R.id.tv_notice, "field 'tv_notice'", TextView.class);
    tvNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tv_high = Utils.findRequiredViewAsType(source, R.id.tv_high, "field 'tv_high'", TextView.class);
    target.tv_high_two = Utils.findRequiredViewAsType(source, R.id.tv_high_two, "field 'tv_high_two'", TextView.class);
    target.tv_low = Utils.findRequiredViewAsType(source, R.id.tv_low, "field 'tv_low'", TextView.class);
    target.tv_low_two = Utils.findRequiredViewAsType(source, R.id.tv_low_two, "field 'tv_low_two'", TextView.class);
    target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
    target.tv_volume_two = Utils.findRequiredViewAsType(source, R.id.tv_volume_two, "field 'tv_volume_two'", TextView.class);
    target.tv_net_value = Utils.findRequiredViewAsType(source, R.id.tv_net_value, "field 'tv_net_value'", TextView.class);
    target.ll_net = Utils.findRequiredViewAsType(source, R.id.ll_net, "field 'll_net'", LinearLayout.class);
    // The view with this id must be a JudgeNestedScrollView. A plain scroll view under this id
    // would fail the type check and throw.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", JudgeNestedScrollView.class);
    // iv_collection is bound for its click only: no activity field receives it, so after this
    // point the view is reachable solely through ivCollectionView.
    view = Utils.findRequiredView(source, R.id.iv_collection, "method 'OnClick'");
    ivCollectionView = view;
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
    // The activity is copied into a local before this.target is cleared. That way the guard and
    // the field clearing below still have it, while the binding itself stops referring to it.
    ExampleLineChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity's old view hierarchy be released even if the
    // activity object outlives it.
    target.kLineChartView = null;
    target.stlKLine = null;
    target.pagerLine = null;
    target.llDetail = null;
    target.llButton = null;
    target.ll_count = null;
    target.ll_count_two = null;
    target.ivDelete = null;
    target.rlDetail = null;
    target.tvMore = null;
    target.tvBuy = null;
    target.tvSell = null;
    target.ivType = null;
    target.change = null;
    target.fifteen = null;
    target.oneHour = null;
    target.fourHours = null;
    target.oneDay = null;
    target.fenText = null;
    target.tvInstrumentName = null;
    target.tv_instrument_name_two = null;
    target.tv_bit_price = null;
    target.tv_price = null;
    target.tv_change = null;
    target.tv_notice = null;
    target.tv_high = null;
    target.tv_high_two = null;
    target.tv_low = null;
    target.tv_low_two = null;
    target.tv_volume = null;
    target.tv_volume_two = null;
    target.tv_net_value = null;
    target.ll_net = null;
    target.scrollView = null;

    // The anonymous listeners capture target, so removing them from each view breaks the path from
    // the view tree back to the activity. Each view field is then nulled so this binding keeps no
    // view alive.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
    tvSellView.setOnClickListener(null);
    tvSellView = null;
    ivTypeView.setOnClickListener(null);
    ivTypeView = null;
    changeView.setOnClickListener(null);
    changeView = null;
    fifteenView.setOnClickListener(null);
    fifteenView = null;
    oneHourView.setOnClickListener(null);
    oneHourView = null;
    fourHoursView.setOnClickListener(null);
    fourHoursView = null;
    oneDayView.setOnClickListener(null);
    oneDayView = null;
    fenTextView.setOnClickListener(null);
    fenTextView = null;
    tvInstrumentNameView.setOnClickListener(null);
    tvInstrumentNameView = null;
    tvNoticeView.setOnClickListener(null);
    tvNoticeView = null;
    ivCollectionView.setOnClickListener(null);
    ivCollectionView = null;
  }
}
