/*
 * Connects HomeFragment's view fields to views in its layout and routes clicks on fifteen views to
 * the fragment's single onViewClicked method. The constructor looks up each required view by id,
 * assigns the typed fields, and for each clickable view keeps the View in a private field and
 * attaches a DebouncingOnClickListener that forwards the clicked View. unbind reverses this: it
 * nulls every fragment field, detaches each stored listener and drops the stored View, and may run
 * only once.
 */
package com.lanvetec.pro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.views.JudgeNestedScrollView;
import com.lanvetec.pro.views.MyViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Each view* field holds one click source so unbind can remove its listener; some, such as the
   * logo and notice rows, have no matching fragment field at all.
   */
  private View viewIvEtf;

  private View viewLlRate;

  private View viewLlSubmit;

  private View viewLlBit;

  private View viewLlDeposit;

  private View viewLlTrade;

  private View viewIvLogo;

  private View viewRlMonth;

  private View viewRlWeek;

  private View viewRlDay;

  private View viewTvMore;

  private View viewRlAccount;

  private View viewRlAccountTwo;

  private View viewRlNotice;

  private View viewRlNoticeTwo;

  /**
   * Every lookup is a required one, so binding fails as soon as an id is absent from source or has
   * an incompatible type, rather than leaving a null field.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Reused scratch variable: each clickable view is fetched into it untyped, then cast for the
    // fragment field and saved for unbind.
    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", MyViewPager.class);
    target.stl_main = Utils.findRequiredViewAsType(source, R.id.stl_main, "field 'stl_main'", SlidingTabLayout.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    target.lRecycleView = Utils.findRequiredViewAsType(source, R.id.l_recycle_view, "field 'lRecycleView'", RecyclerView.class);
    target.recycleViewRate = Utils.findRequiredViewAsType(source, R.id.recycle_view_rate, "field 'recycleViewRate'", RecyclerView.class);
    target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
    // For views that are both a field and a click source the description names both the field and
    // the method, so a failure message says which binding needed the view.
    view = Utils.findRequiredView(source, R.id.iv_etf, "field 'iv_etf' and method 'onViewClicked'");
    target.iv_etf = Utils.castView(view, R.id.iv_etf, "field 'iv_etf'", RoundedImageView.class);
    viewIvEtf = view;
    // Every click handler forwards to the same onViewClicked with the clicked View, so the
    // fragment must tell the fifteen sources apart from the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that are only read by the fragment are bound directly by type and get no listener or
    // stored reference.
    target.rl_head = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_rate, "field 'll_rate' and method 'onViewClicked'");
    target.ll_rate = Utils.castView(view, R.id.ll_rate, "field 'll_rate'", LinearLayout.class);
    viewLlRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_rate_select = Utils.findRequiredViewAsType(source, R.id.ll_rate_select, "field 'll_rate_select'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_submit, "field 'll_submit' and method 'onViewClicked'");
    target.ll_submit = Utils.castView(view, R.id.ll_submit, "field 'll_submit'", LinearLayout.class);
    viewLlSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bit, "field 'll_bit' and method 'onViewClicked'");
    target.ll_bit = Utils.castView(view, R.id.ll_bit, "field 'll_bit'", LinearLayout.class);
    viewLlBit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_deposit, "field 'll_deposit' and method 'onViewClicked'");
    target.ll_deposit = Utils.castView(view, R.id.ll_deposit, "field 'll_deposit'", LinearLayout.class);
    viewLlDeposit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_trade, "field 'll_trade' and method 'onViewClicked'");
    target.ll_trade = Utils.castView(view, R.id.ll_trade, "field 'll_trade'", LinearLayout.class);
    viewLlTrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_income = Utils.findRequiredViewAsType(source, R.id.ll_income, "field 'll_income'", LinearLayout.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_week = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tv_week'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    target.check_month = Utils.findRequiredViewAsType(source, R.id.check_month, "field 'check_month'", CheckBox.class);
    target.check_week = Utils.findRequiredViewAsType(source, R.id.check_week, "field 'check_week'", CheckBox.class);
    target.check_day = Utils.findRequiredViewAsType(source, R.id.check_day, "field 'check_day'", CheckBox.class);
    target.ll_image_view = Utils.findRequiredViewAsType(source, R.id.ll_image_view, "field 'll_image_view'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.myscroll = Utils.findRequiredViewAsType(source, R.id.myscroll, "field 'myscroll'", JudgeNestedScrollView.class);
    // From here on the views only trigger onViewClicked; the fragment keeps no field for them, so
    // the stored view* reference is the only handle unbind has.
    view = Utils.findRequiredView(source, R.id.iv_logo, "method 'onViewClicked'");
    viewIvLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_month, "method 'onViewClicked'");
    viewRlMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_week, "method 'onViewClicked'");
    viewRlWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_day, "method 'onViewClicked'");
    viewRlDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    viewTvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two account rows and the two notice rows are separate views with separate listeners, yet
    // all reach the same handler.
    view = Utils.findRequiredView(source, R.id.rl_account, "method 'onViewClicked'");
    viewRlAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account_two, "method 'onViewClicked'");
    viewRlAccountTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notice, "method 'onViewClicked'");
    viewRlNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notice_two, "method 'onViewClicked'");
    viewRlNoticeTwo = view;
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
    // The target is read into a local before the field is cleared so the nulling below can still
    // reach the fragment.
    HomeFragment target = this.target;
    // target is set to null right after this check, so a repeated unbind fails here instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so any fragment code that runs after unbind
    // and touches them will fail.
    target.banner = null;
    target.view_pager = null;
    target.stl_main = null;
    target.marqueeView = null;
    target.lRecycleView = null;
    target.recycleViewRate = null;
    target.iv_point = null;
    target.iv_etf = null;
    target.rl_head = null;
    target.ll_rate = null;
    target.ll_rate_select = null;
    target.ll_submit = null;
    target.ll_bit = null;
    target.ll_deposit = null;
    target.ll_trade = null;
    target.ll_income = null;
    target.tv_month = null;
    target.tv_week = null;
    target.tv_day = null;
    target.check_month = null;
    target.check_week = null;
    target.check_day = null;
    target.ll_image_view = null;
    target.refreshLayout = null;
    target.myscroll = null;

    // Each listener is detached before its View reference is dropped; swapping a pair would call
    // setOnClickListener on null.
    viewIvEtf.setOnClickListener(null);
    viewIvEtf = null;
    viewLlRate.setOnClickListener(null);
    viewLlRate = null;
    viewLlSubmit.setOnClickListener(null);
    viewLlSubmit = null;
    viewLlBit.setOnClickListener(null);
    viewLlBit = null;
    viewLlDeposit.setOnClickListener(null);
    viewLlDeposit = null;
    viewLlTrade.setOnClickListener(null);
    viewLlTrade = null;
    viewIvLogo.setOnClickListener(null);
    viewIvLogo = null;
    viewRlMonth.setOnClickListener(null);
    viewRlMonth = null;
    viewRlWeek.setOnClickListener(null);
    viewRlWeek = null;
    viewRlDay.setOnClickListener(null);
    viewRlDay = null;
    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
    viewRlAccount.setOnClickListener(null);
    viewRlAccount = null;
    viewRlAccountTwo.setOnClickListener(null);
    viewRlAccountTwo = null;
    viewRlNotice.setOnClickListener(null);
    viewRlNotice = null;
    viewRlNoticeTwo.setOnClickListener(null);
    viewRlNoticeTwo = null;
  }
}
