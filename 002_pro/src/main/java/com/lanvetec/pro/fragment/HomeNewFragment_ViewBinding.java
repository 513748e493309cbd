/*
 * Connects the home screen fragment to its inflated layout. The constructor looks up each required
 * view by id and stores it in the fragment's fields. It also attaches debouncing listeners to
 * thirteen clickable views, all of which call the fragment's single onViewClicked handler. Those
 * clickable views are kept in this object's own fields because unbind needs them later. unbind
 * must be called once, after the constructor, and reverses both steps: it nulls the fragment's
 * fields and detaches each listener, so the views no longer reference the fragment.
 */
package com.lanvetec.pro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;

public class HomeNewFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. The constructor sets it and unbind sets it back to null, which is
   * how a second unbind call is detected.
   */
  private HomeNewFragment target;

  /**
   * This and the other View fields below exist only so unbind can remove the click listeners. Of
   * these views, only the new-finance one is also copied into a fragment field.
   */
  private View llUpView;

  private View llDownView;

  private View rlAccountView;

  private View rlAccountTwoView;

  private View tvMoreView;

  private View rlNoticeView;

  private View rlNoticeTwoView;

  private View tvMoreDualView;

  private View ivLogoView;

  private View llFuturesView;

  private View llNewFinanceView;

  private View tvMoreFinanceView;

  private View imTestSocketView;

  /**
   * Must run on the main thread. A missing id or a view of the wrong class makes the lookup
   * helpers throw, and the description string names the failing field or method in that error. So
   * an incomplete layout fails here rather than later as a null field.
   */
  @UiThread
  public HomeNewFragment_ViewBinding(final HomeNewFragment target, View source) {
    this.target = target;

    // Reused for each view that gets a click listener: every block assigns it, saves it to the
    // matching field, then attaches the listener to that same view.
    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", MyViewPager.class);
    target.stl_main = Utils.findRequiredViewAsType(source, R.id.stl_main, "field 'stl_main'", SlidingTabLayout.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    target.rl_head = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.iv_call = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'iv_call'", ImageView.class);
    target.iv_put = Utils.findRequiredViewAsType(source, R.id.iv_put, "field 'iv_put'", ImageView.class);
    target.tv_call = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tv_call'", TextView.class);
    target.tv_put = Utils.findRequiredViewAsType(source, R.id.tv_put, "field 'tv_put'", TextView.class);
    target.tv_strike = Utils.findRequiredViewAsType(source, R.id.tv_strike, "field 'tv_strike'", TextView.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.tv_min = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tv_min'", TextView.class);
    target.iv_bit = Utils.findRequiredViewAsType(source, R.id.iv_bit, "field 'iv_bit'", ImageView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_time_usdt_tip = Utils.findRequiredViewAsType(source, R.id.tv_time_usdt_tip, "field 'tv_time_usdt_tip'", TextView.class);
    target.tv_product_usdt_name = Utils.findRequiredViewAsType(source, R.id.tv_product_usdt_name, "field 'tv_product_usdt_name'", TextView.class);
    target.tv_btc_rate = Utils.findRequiredViewAsType(source, R.id.tv_btc_rate, "field 'tv_btc_rate'", TextView.class);
    target.tv_btc_min = Utils.findRequiredViewAsType(source, R.id.tv_btc_min, "field 'tv_btc_min'", TextView.class);
    target.tv_time_btc_tip = Utils.findRequiredViewAsType(source, R.id.tv_time_btc_tip, "field 'tv_time_btc_tip'", TextView.class);
    target.tv_product_btc_name = Utils.findRequiredViewAsType(source, R.id.tv_product_btc_name, "field 'tv_product_btc_name'", TextView.class);
    target.iv_btc_bit = Utils.findRequiredViewAsType(source, R.id.iv_btc_bit, "field 'iv_btc_bit'", ImageView.class);
    target.tv_btc_time = Utils.findRequiredViewAsType(source, R.id.tv_btc_time, "field 'tv_btc_time'", TextView.class);
    target.ll_image_view = Utils.findRequiredViewAsType(source, R.id.ll_image_view, "field 'll_image_view'", LinearLayout.class);
    target.ll_option = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'll_option'", LinearLayout.class);
    // The new-finance view is both a fragment field and a click target. So it is fetched once
    // untyped, then cast for the field, and the same view object is saved for unbind.
    view = Utils.findRequiredView(source, R.id.ll_new_finance, "field 'll_new_finance' and method 'onViewClicked'");
    target.ll_new_finance = Utils.castView(view, R.id.ll_new_finance, "field 'll_new_finance'", LinearLayout.class);
    llNewFinanceView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a fast double tap reaches onViewClicked once. doClick passes the tapped view so the
    // shared handler can tell the views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_dual = Utils.findRequiredViewAsType(source, R.id.ll_dual, "field 'll_dual'", LinearLayout.class);
    target.ll_funds = Utils.findRequiredViewAsType(source, R.id.ll_funds, "field 'll_funds'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv_dual = Utils.findRequiredViewAsType(source, R.id.rv_dual, "field 'rv_dual'", RecyclerView.class);
    target.rv_finance = Utils.findRequiredViewAsType(source, R.id.rv_finance, "field 'rv_finance'", RecyclerView.class);
    target.lRecycleView = Utils.findRequiredViewAsType(source, R.id.l_recycle_view, "field 'lRecycleView'", RecyclerView.class);
    target.myscroll = Utils.findRequiredViewAsType(source, R.id.myscroll, "field 'myscroll'", JudgeNestedScrollView.class);
    // From here on the views are click targets only, with no fragment field, which is why each
    // description mentions just the method.
    view = Utils.findRequiredView(source, R.id.ll_up, "method 'onViewClicked'");
    llUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_down, "method 'onViewClicked'");
    llDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_logo, "method 'onViewClicked'");
    ivLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account, "method 'onViewClicked'");
    rlAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account_two, "method 'onViewClicked'");
    rlAccountTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notice, "method 'onViewClicked'");
    rlNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notice_two, "method 'onViewClicked'");
    rlNoticeTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_dual, "method 'onViewClicked'");
    tvMoreDualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_finance, "method 'onViewClicked'");
    tvMoreFinanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_futures, "method 'onViewClicked'");
    llFuturesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last of the thirteen click bindings. Every one calls the same onViewClicked, so that handler
    // alone decides what each view does, going by the view it receives.
    view = Utils.findRequiredView(source, R.id.im_test_socket, "method 'onViewClicked'");
    imTestSocketView = view;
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
    HomeNewFragment target = this.target;
    // A second call throws instead of silently doing nothing, because the first call already
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field is touched, so from this point the binding counts as released.
    this.target = null;

    // All thirty-three fields set in the constructor are nulled here, so the fragment keeps no
    // view references once its layout is gone.
    target.banner = null;
    target.view_pager = null;
    target.stl_main = null;
    target.marqueeView = null;
    target.rl_head = null;
    target.ll_top = null;
    target.iv_call = null;
    target.iv_put = null;
    target.tv_call = null;
    target.tv_put = null;
    target.tv_strike = null;
    target.tv_rate = null;
    target.tv_min = null;
    target.iv_bit = null;
    target.tv_time = null;
    target.tv_time_usdt_tip = null;
    target.tv_product_usdt_name = null;
    target.tv_btc_rate = null;
    target.tv_btc_min = null;
    target.tv_time_btc_tip = null;
    target.tv_product_btc_name = null;
    target.iv_btc_bit = null;
    target.tv_btc_time = null;
    target.ll_image_view = null;
    target.ll_option = null;
    target.ll_new_finance = null;
    target.ll_dual = null;
    target.ll_funds = null;
    target.refreshLayout = null;
    target.rv_dual = null;
    target.rv_finance = null;
    target.lRecycleView = null;
    target.myscroll = null;

    // Each anonymous listener holds the fragment passed to the constructor, so leaving one
    // attached would keep the fragment reachable from its view. The saved view field is nulled
    // right after.
    llNewFinanceView.setOnClickListener(null);
    llNewFinanceView = null;
    llUpView.setOnClickListener(null);
    llUpView = null;
    llDownView.setOnClickListener(null);
    llDownView = null;
    ivLogoView.setOnClickListener(null);
    ivLogoView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    rlAccountView.setOnClickListener(null);
    rlAccountView = null;
    rlAccountTwoView.setOnClickListener(null);
    rlAccountTwoView = null;
    rlNoticeView.setOnClickListener(null);
    rlNoticeView = null;
    rlNoticeTwoView.setOnClickListener(null);
    rlNoticeTwoView = null;
    tvMoreDualView.setOnClickListener(null);
    tvMoreDualView = null;
    tvMoreFinanceView.setOnClickListener(null);
    tvMoreFinanceView = null;
    llFuturesView.setOnClickListener(null);
    llFuturesView = null;
    imTestSocketView.setOnClickListener(null);
    imTestSocketView = null;
  }
}
