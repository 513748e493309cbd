/*
 * Wires AmmTradeFragment's view fields to views in the given root and attaches click handling;
 * unbind undoes both. Each required lookup throws if its id is missing or the view has another
 * type, so the layout must contain every id used here. Thirteen views get a
 * DebouncingOnClickListener that forwards the clicked view to target.onClick. Each of those views
 * is also kept in a field of this class so unbind can detach its listener.
 */
package com.lanvetec.pro.fragment.amm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.custom.BinEditView;
import com.lanvetec.pro.custom.BinSizeTextView;
import com.lanvetec.pro.custom.BinTextView;
import com.lanvetec.pro.tab.tab.TabPagerLayout;

public class AmmTradeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AmmTradeFragment target;

  /**
   * References to every view that received a click listener. im_kline, im_price_add and
   * im_price_delete have no field on the fragment, so these are the only handles unbind has to
   * detach them.
   */
  private View buyClickView;
  private View sellClickView;
  private View confirmClickView;
  private View marketClickView;
  private View marketImageClickView;
  private View moreClickView;
  private View xClickView;
  private View walletClickView;
  private View tradeTypeClickView;
  private View tradeTypeTitleClickView;
  private View klineClickView;
  private View priceAddClickView;
  private View priceDeleteClickView;

  @UiThread
  public AmmTradeFragment_ViewBinding(final AmmTradeFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view. It is found first as a plain View so the
    // listener can be set, then cast for the fragment field where one exists.
    View view;
    // findRequiredViewAsType combines lookup and type check. The description string only feeds the
    // exception message when the id is absent or the type differs.
    target.pagerView = Utils.findRequiredViewAsType(source, R.id.pager_view, "field 'pagerView'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabPagerLayout.class);
    target.ed_xian_price = Utils.findRequiredViewAsType(source, R.id.ed_xian_price, "field 'ed_xian_price'", BinEditView.class);
    target.tv_shi_price = Utils.findRequiredViewAsType(source, R.id.tv_shi_price, "field 'tv_shi_price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_buy, "field 'll_buy' and method 'onClick'");
    // castView checks the view already found against LinearLayout, so a layout that declares
    // ll_buy as another type fails here rather than later in the fragment.
    target.ll_buy = Utils.castView(view, R.id.ll_buy, "field 'll_buy'", LinearLayout.class);
    buyClickView = view;
    // The debouncing listener ignores a click that arrives before its re-enable callback has run.
    // Every listener forwards the view to the one onClick(View) method, so that method has to
    // branch on the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sell, "field 'll_sell' and method 'onClick'");
    target.ll_sell = Utils.castView(view, R.id.ll_sell, "field 'll_sell'", LinearLayout.class);
    sellClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_buy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tv_buy'", TextView.class);
    target.tv_sell = Utils.findRequiredViewAsType(source, R.id.tv_sell, "field 'tv_sell'", TextView.class);
    // im_buy and im_sell are bound as plain View with no type check, so any view type in the
    // layout is accepted.
    target.im_buy = Utils.findRequiredView(source, R.id.im_buy, "field 'im_buy'");
    target.im_sell = Utils.findRequiredView(source, R.id.im_sell, "field 'im_sell'");
    // tv_confirm, tv_market, im_market, im_more, ll_x, ll_wallet, im_trade_type and
    // tv_trade_type_title follow the same pattern: required lookup, typed cast, kept reference and
    // forwarding listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onClick'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_market, "field 'tv_market' and method 'onClick'");
    target.tv_market = Utils.castView(view, R.id.tv_market, "field 'tv_market'", TextView.class);
    marketClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The app's custom text and edit views are checked against those classes, so declaring one as
    // a plain TextView in the layout throws here.
    target.tv_market_price = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'tv_market_price'", BinTextView.class);
    target.tv_assets_rate = Utils.findRequiredViewAsType(source, R.id.tv_assets_rate, "field 'tv_assets_rate'", BinTextView.class);
    view = Utils.findRequiredView(source, R.id.im_market, "field 'im_market' and method 'onClick'");
    target.im_market = Utils.castView(view, R.id.im_market, "field 'im_market'", ImageView.class);
    marketImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // swipeLayout, appbar and ll_main are lookup only; the fragment gets them without any listener
    // attached.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.im_more, "field 'im_more' and method 'onClick'");
    target.im_more = Utils.castView(view, R.id.im_more, "field 'im_more'", ImageView.class);
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_x, "field 'll_x' and method 'onClick'");
    target.ll_x = Utils.castView(view, R.id.ll_x, "field 'll_x'", LinearLayout.class);
    xClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wallet, "field 'll_wallet' and method 'onClick'");
    target.ll_wallet = Utils.castView(view, R.id.ll_wallet, "field 'll_wallet'", LinearLayout.class);
    walletClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Balance, leverage and amount views are lookup only; none gets a click listener.
    target.tv_product_balance = Utils.findRequiredViewAsType(source, R.id.tv_product_balance, "field 'tv_product_balance'", BinSizeTextView.class);
    target.tv_market_balance = Utils.findRequiredViewAsType(source, R.id.tv_market_balance, "field 'tv_market_balance'", BinSizeTextView.class);
    target.tv_leverages = Utils.findRequiredViewAsType(source, R.id.tv_leverages, "field 'tv_leverages'", BinTextView.class);
    target.ed_cc_number = Utils.findRequiredViewAsType(source, R.id.ed_cc_number, "field 'ed_cc_number'", BinEditView.class);
    target.tv_symbol_right = Utils.findRequiredViewAsType(source, R.id.tv_symbol_right, "field 'tv_symbol_right'", TextView.class);
    target.tv_kekai = Utils.findRequiredViewAsType(source, R.id.tv_kekai, "field 'tv_kekai'", BinSizeTextView.class);
    target.tv_kekai_coin = Utils.findRequiredViewAsType(source, R.id.tv_kekai_coin, "field 'tv_kekai_coin'", BinTextView.class);
    target.tv_paid_margin = Utils.findRequiredViewAsType(source, R.id.tv_paid_margin, "field 'tv_paid_margin'", BinSizeTextView.class);
    target.tv_kekai_title = Utils.findRequiredViewAsType(source, R.id.tv_kekai_title, "field 'tv_kekai_title'", TextView.class);
    target.tv_kekai_number_title = Utils.findRequiredViewAsType(source, R.id.tv_kekai_number_title, "field 'tv_kekai_number_title'", TextView.class);
    target.tv_kekai_number = Utils.findRequiredViewAsType(source, R.id.tv_kekai_number, "field 'tv_kekai_number'", BinSizeTextView.class);
    target.tv_kekai_number_coin = Utils.findRequiredViewAsType(source, R.id.tv_kekai_number_coin, "field 'tv_kekai_number_coin'", BinTextView.class);
    // The trade-type icon and its title both forward to onClick, so either view reaches the same
    // handler.
    view = Utils.findRequiredView(source, R.id.im_trade_type, "field 'im_trade_type' and method 'onClick'");
    target.im_trade_type = Utils.castView(view, R.id.im_trade_type, "field 'im_trade_type'", ImageView.class);
    tradeTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trade_type_title, "field 'tv_trade_type_title' and method 'onClick'");
    target.tv_trade_type_title = Utils.castView(view, R.id.tv_trade_type_title, "field 'tv_trade_type_title'", TextView.class);
    tradeTypeTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", BinTextView.class);
    target.im_rate = Utils.findRequiredViewAsType(source, R.id.im_rate, "field 'im_rate'", ImageView.class);
    // im_kline, im_price_add and im_price_delete are looked up only to attach listeners. Their
    // description names just the method, so a missing id reports that onClick could not be bound.
    view = Utils.findRequiredView(source, R.id.im_kline, "method 'onClick'");
    klineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_price_add, "method 'onClick'");
    priceAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_price_delete, "method 'onClick'");
    priceDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local and nulls the field first, so a second unbind throws instead of
    // touching fields already cleared.
    AmmTradeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every fragment view field so the fragment holds no views from the layout after
    // unbinding.
    target.pagerView = null;
    target.tab = null;
    target.ed_xian_price = null;
    target.tv_shi_price = null;
    target.ll_buy = null;
    target.ll_sell = null;
    target.tv_buy = null;
    target.tv_sell = null;
    target.im_buy = null;
    target.im_sell = null;
    target.tv_confirm = null;
    target.tv_market = null;
    target.tv_market_price = null;
    target.tv_assets_rate = null;
    target.im_market = null;
    target.swipeLayout = null;
    target.appbar = null;
    target.ll_main = null;
    target.im_more = null;
    target.ll_x = null;
    target.ll_wallet = null;
    target.tv_product_balance = null;
    target.tv_market_balance = null;
    target.tv_leverages = null;
    target.ed_cc_number = null;
    target.tv_symbol_right = null;
    target.tv_kekai = null;
    target.tv_kekai_coin = null;
    target.tv_paid_margin = null;
    target.tv_kekai_title = null;
    target.tv_kekai_number_title = null;
    target.tv_kekai_number = null;
    target.tv_kekai_number_coin = null;
    target.im_trade_type = null;
    target.tv_trade_type_title = null;
    target.tv_rate = null;
    target.im_rate = null;

    // Each listener captures target, so removing it from the view drops the view's link back to
    // the fragment. The reference is then nulled so this binding releases the view too.
    buyClickView.setOnClickListener(null);
    buyClickView = null;
    sellClickView.setOnClickListener(null);
    sellClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
    marketClickView.setOnClickListener(null);
    marketClickView = null;
    marketImageClickView.setOnClickListener(null);
    marketImageClickView = null;
    moreClickView.setOnClickListener(null);
    moreClickView = null;
    xClickView.setOnClickListener(null);
    xClickView = null;
    walletClickView.setOnClickListener(null);
    walletClickView = null;
    tradeTypeClickView.setOnClickListener(null);
    tradeTypeClickView = null;
    tradeTypeTitleClickView.setOnClickListener(null);
    tradeTypeTitleClickView = null;
    klineClickView.setOnClickListener(null);
    klineClickView = null;
    priceAddClickView.setOnClickListener(null);
    priceAddClickView = null;
    // A second unbind stops at the null check on target and never reaches these already-nulled
    // fields.
    priceDeleteClickView.setOnClickListener(null);
    priceDeleteClickView = null;
  }
}
