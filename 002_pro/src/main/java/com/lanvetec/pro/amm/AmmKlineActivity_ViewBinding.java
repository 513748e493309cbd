/*
 * Connects AmmKlineActivity's chart-screen views to its fields and click handler. The constructor
 * resolves each required view under the given root in turn, storing most in activity fields and
 * attaching debounced click listeners that all forward to onViewClicked. Eight views take clicks:
 * back, share, the ll_qtjys_price row, like, more, fullscreen, buy and sell. The last four are
 * listened to but not stored on the activity. unbind may run only once: it nulls every field and
 * removes all eight listeners, and a repeat call throws IllegalStateException.
 */
package com.lanvetec.pro.amm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
import com.lanvetec.pro.custom.BinSizeTextView;
import com.lanvetec.pro.custom.BinTextView;
import com.github.fujianlian.amm_klinechart.KLineChartView;

public class AmmKlineActivity_ViewBinding implements Unbinder {
    private AmmKlineActivity target;

    /**
     * One reference per clickable view, held so unbind can remove its listener; for ll_more,
     * im_fullscreen, tv_buy and tv_sell these are the only handles kept.
     */
    private View viewIvBack;
    private View viewImShare;
    private View viewLlQtjysPrice;
    private View viewImLike;
    private View viewLlMore;
    private View viewImFullscreen;
    private View viewTvBuy;
    private View viewTvSell;

    /**
     * source is the root under which every id is searched, and each id must exist there or
     * construction throws.
     */
    @UiThread
    public AmmKlineActivity_ViewBinding(final AmmKlineActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView followed by castView both stores the view in a field and keeps it in
        // the local variable for listener setup; a wrong view class throws with the quoted
        // description.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        viewIvBack = view;
        // All eight listeners pass the clicked view to the same onViewClicked, so the activity
        // tells the buttons apart by view id. Debouncing ignores a repeat tap until the main
        // thread has processed the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The chart, tab group and load-more label are bound as fields only and get no listeners
        // here.
        target.kLineChartView = Utils.findRequiredViewAsType(source, R.id.kLineChartView, "field 'kLineChartView'", KLineChartView.class);
        target.klineTimeTab = Utils.findRequiredViewAsType(source, R.id.kline_time_tab, "field 'klineTimeTab'", RadioGroup.class);
        target.llTabKline = Utils.findRequiredViewAsType(source, R.id.ll_tab_kline, "field 'llTabKline'", LinearLayout.class);
        target.klineLoadMoreTv = Utils.findRequiredViewAsType(source, R.id.kline_load_more_tv, "field 'klineLoadMoreTv'", TextView.class);
        // The local view is reused: each block assigns it, records it in its holder field and
        // attaches the listener before the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.im_share, "field 'im_share' and method 'onViewClicked'");
        target.im_share = Utils.castView(view, R.id.im_share, "field 'im_share'", ImageView.class);
        viewImShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The whole ll_qtjys_price row is a click target, bound as a LinearLayout field as well.
        view = Utils.findRequiredView(source, R.id.ll_qtjys_price, "field 'll_qtjys_price' and method 'onViewClicked'");
        target.ll_qtjys_price = Utils.castView(view, R.id.ll_qtjys_price, "field 'll_qtjys_price'", LinearLayout.class);
        viewLlQtjysPrice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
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
        target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", BinTextView.class);
        target.im_rate = Utils.findRequiredViewAsType(source, R.id.im_rate, "field 'im_rate'", ImageView.class);
        target.tv_assets_rate = Utils.findRequiredViewAsType(source, R.id.tv_assets_rate, "field 'tv_assets_rate'", BinTextView.class);
        // The period radio buttons are bound as fields without listeners in this binder.
        target.kline_depth_tab_ts = Utils.findRequiredViewAsType(source, R.id.kline_depth_tab_ts, "field 'kline_depth_tab_ts'", RadioButton.class);
        target.kline_time_15min = Utils.findRequiredViewAsType(source, R.id.kline_time_15min, "field 'kline_time_15min'", RadioButton.class);
        target.kline_time_1hour = Utils.findRequiredViewAsType(source, R.id.kline_time_1hour, "field 'kline_time_1hour'", RadioButton.class);
        target.kline_time_4hour = Utils.findRequiredViewAsType(source, R.id.kline_time_4hour, "field 'kline_time_4hour'", RadioButton.class);
        target.kline_time_1day = Utils.findRequiredViewAsType(source, R.id.kline_time_1day, "field 'kline_time_1day'", RadioButton.class);
        // The statistic views must be BinSizeTextView and the two coin labels below plain
        // TextViews; a layout view of another class fails the type check.
        target.tv_high = Utils.findRequiredViewAsType(source, R.id.tv_high, "field 'tv_high'", BinSizeTextView.class);
        target.tv_low = Utils.findRequiredViewAsType(source, R.id.tv_low, "field 'tv_low'", BinSizeTextView.class);
        target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", BinSizeTextView.class);
        target.tv_productSize = Utils.findRequiredViewAsType(source, R.id.tv_productSize, "field 'tv_productSize'", BinSizeTextView.class);
        target.tv_coinSize = Utils.findRequiredViewAsType(source, R.id.tv_coinSize, "field 'tv_coinSize'", BinSizeTextView.class);
        target.tv_productSize_coin = Utils.findRequiredViewAsType(source, R.id.tv_productSize_coin, "field 'tv_productSize_coin'", TextView.class);
        target.tv_coinSize_coin = Utils.findRequiredViewAsType(source, R.id.tv_coinSize_coin, "field 'tv_coinSize_coin'", TextView.class);
        // From here on, views are bound for clicks only: the description names just the method,
        // and the activity gets no field.
        view = Utils.findRequiredView(source, R.id.ll_more, "method 'onViewClicked'");
        viewLlMore = view;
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
        AmmKlineActivity target = this.target;
        // A null target marks the bindings as already cleared, so a repeat call fails at once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.iv_back = null;
        target.kLineChartView = null;
        target.klineTimeTab = null;
        target.llTabKline = null;
        target.klineLoadMoreTv = null;
        target.im_share = null;
        target.ll_qtjys_price = null;
        target.ll_share = null;
        target.tv_title = null;
        target.tv_price = null;
        target.im_like = null;
        target.tv_rate = null;
        target.im_rate = null;
        target.tv_assets_rate = null;
        target.kline_depth_tab_ts = null;
        target.kline_time_15min = null;
        target.kline_time_1hour = null;
        target.kline_time_4hour = null;
        target.kline_time_1day = null;
        target.tv_high = null;
        target.tv_low = null;
        target.tv_volume = null;
        target.tv_productSize = null;
        target.tv_coinSize = null;
        target.tv_productSize_coin = null;
        target.tv_coinSize_coin = null;

        // Each listener is removed and its holder nulled, in the order the constructor attached
        // them, which releases the views' links back to the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewImShare.setOnClickListener(null);
        viewImShare = null;
        viewLlQtjysPrice.setOnClickListener(null);
        viewLlQtjysPrice = null;
        viewImLike.setOnClickListener(null);
        viewImLike = null;
        viewLlMore.setOnClickListener(null);
        viewLlMore = null;
        viewImFullscreen.setOnClickListener(null);
        viewImFullscreen = null;
        viewTvBuy.setOnClickListener(null);
        viewTvBuy = null;
        viewTvSell.setOnClickListener(null);
        viewTvSell = null;
    }
}
