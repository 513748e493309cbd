/*
 * Connects a TradeFragment to its layout. The constructor looks up each view by id and writes the
 * typed ones into the fragment's fields. Clickable views get debouncing listeners that all forward
 * to the single target.OnClick(v), so the fragment tells sources apart by the clicked view. This
 * object also keeps the clickable views in its own fields, because unbind needs them to remove
 * those listeners after it clears the fragment's fields. Construction belongs on the UI thread,
 * and unbind may run only once.
 */
package com.lanvetec.pro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

/**
 * 交易页面
 */
public class TradeFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment. It becomes null once unbind has run, which is how a repeated unbind is
     * detected.
     */
    private TradeFragment target;

    /**
     * Each of these holds a view that received a click listener, kept only so unbind can detach
     * it. The last four are bound for clicks alone and have no matching fragment field.
     */
    private View viewTvLimit;
    private View viewTvTrade;
    private View viewTvCancelAll;
    private View viewTvInstrument;
    private View viewIvMinus;
    private View viewIvPlus;
    private View viewRlZtjy;
    private View viewIvTokline;
    private View viewTvDeposit;
    private View viewLlAllOrder;
    private View viewLlPrice;

    /**
     * Every lookup is required: a missing id or a view of the wrong class makes the Utils call
     * throw. The inflated source must therefore contain all these ids with the stated types, and
     * the string arguments only describe the field or method in that error message.
     */
    @UiThread
    public TradeFragment_ViewBinding(final TradeFragment target, View source) {
        this.target = target;

        // rgTrade, rb_buy and rb_sell are only looked up and typed; this class registers no
        // check-change listener on them.
        target.rgTrade = Utils.findRequiredViewAsType(source, R.id.rg_trade, "field 'rgTrade'", RadioGroup.class);
        target.rb_buy = Utils.findRequiredViewAsType(source, R.id.rb_buy, "field 'rb_buy'", RadioButton.class);
        target.rb_sell = Utils.findRequiredViewAsType(source, R.id.rb_sell, "field 'rb_sell'", RadioButton.class);
        target.rvBuy = Utils.findRequiredViewAsType(source, R.id.rv_buy, "field 'rvBuy'", RecyclerView.class);
        target.rvSell = Utils.findRequiredViewAsType(source, R.id.rv_sell, "field 'rvSell'", RecyclerView.class);
        target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rvOrder'", RecyclerView.class);
        // A view that is both a field and a click source is first found untyped and then cast with
        // castView. That way the same View object can be stored in the fragment and in the local
        // listener field.
        View view = Utils.findRequiredView(source, R.id.tv_limit, "field 'tvLimit' and method 'OnClick'");
        target.tvLimit = Utils.castView(view, R.id.tv_limit, "field 'tvLimit'", TextView.class);
        viewTvLimit = view;
        // The anonymous listener captures the final target, so the view keeps the fragment
        // reachable until unbind sets the listener back to null. Debouncing drops rapid repeat
        // clicks, so one tap does not run OnClick twice.
        viewTvLimit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_trade, "field 'tvTrade' and method 'OnClick'");
        target.tvTrade = Utils.castView(view, R.id.tv_trade, "field 'tvTrade'", TextView.class);
        viewTvTrade = view;
        viewTvTrade.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel_all, "field 'tv_cancel_all' and method 'OnClick'");
        target.tv_cancel_all = Utils.castView(view, R.id.tv_cancel_all, "field 'tv_cancel_all'", TextView.class);
        viewTvCancelAll = view;
        viewTvCancelAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_instrument, "field 'tvInstrument' and method 'OnClick'");
        target.tvInstrument = Utils.castView(view, R.id.tv_instrument, "field 'tvInstrument'", TextView.class);
        viewTvInstrument = view;
        viewTvInstrument.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // Display-only views: looked up and typed, but given no listener.
        target.tvDanwei = Utils.findRequiredViewAsType(source, R.id.tv_danwei, "field 'tvDanwei'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tv_bit_balance = Utils.findRequiredViewAsType(source, R.id.tv_bit_balance, "field 'tv_bit_balance'", TextView.class);
        target.tv_bit_name = Utils.findRequiredViewAsType(source, R.id.tv_bit_name, "field 'tv_bit_name'", TextView.class);
        target.tv_bit_price = Utils.findRequiredViewAsType(source, R.id.tv_bit_price, "field 'tv_bit_price'", TextView.class);
        target.tv_price2 = Utils.findRequiredViewAsType(source, R.id.tv_price2, "field 'tv_price2'", TextView.class);
        target.edBitPrice = Utils.findRequiredViewAsType(source, R.id.ed_bit_price, "field 'edBitPrice'", EditText.class);
        target.edNum = Utils.findRequiredViewAsType(source, R.id.ed_num, "field 'edNum'", EditText.class);
        target.ll_market = Utils.findRequiredViewAsType(source, R.id.ll_market, "field 'll_market'", LinearLayout.class);
        target.ll_limit = Utils.findRequiredViewAsType(source, R.id.ll_limit, "field 'll_limit'", LinearLayout.class);
        // iv_minus and iv_plus are cast to LinearLayout, so the layout must declare them as a
        // LinearLayout or a subclass; any other type makes castView throw.
        view = Utils.findRequiredView(source, R.id.iv_minus, "field 'iv_minus' and method 'OnClick'");
        target.iv_minus = Utils.castView(view, R.id.iv_minus, "field 'iv_minus'", LinearLayout.class);
        viewIvMinus = view;
        viewIvMinus.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_plus, "field 'iv_plus' and method 'OnClick'");
        target.iv_plus = Utils.castView(view, R.id.iv_plus, "field 'iv_plus'", LinearLayout.class);
        viewIvPlus = view;
        viewIvPlus.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // seekBar is only looked up; this class attaches no listener to it.
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
        target.tv_precent = Utils.findRequiredViewAsType(source, R.id.tv_precent, "field 'tv_precent'", TextView.class);
        target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
        target.tv_total_buy = Utils.findRequiredViewAsType(source, R.id.tv_total_buy, "field 'tv_total_buy'", TextView.class);
        target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
        target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
        target.ll_trade = Utils.findRequiredViewAsType(source, R.id.ll_trade, "field 'll_trade'", LinearLayout.class);
        // rl_ztjy is likewise cast to LinearLayout and routed to OnClick.
        view = Utils.findRequiredView(source, R.id.rl_ztjy, "field 'rl_ztjy' and method 'OnClick'");
        target.rl_ztjy = Utils.castView(view, R.id.rl_ztjy, "field 'rl_ztjy'", LinearLayout.class);
        viewRlZtjy = view;
        viewRlZtjy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // The fragment has no field for these views, so they are found with findRequiredView only
        // and the description string names just the method.
        viewIvTokline = Utils.findRequiredView(source, R.id.iv_tokline, "method 'OnClick'");
        viewIvTokline.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        viewTvDeposit = Utils.findRequiredView(source, R.id.tv_deposit, "method 'OnClick'");
        viewTvDeposit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        viewLlAllOrder = Utils.findRequiredView(source, R.id.ll_all_order, "method 'OnClick'");
        viewLlAllOrder.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        viewLlPrice = Utils.findRequiredView(source, R.id.ll_price, "method 'OnClick'");
        viewLlPrice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TradeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is nulled before the fields are cleared, so the check above rejects any later
        // call even if clearing throws partway.
        this.target = null;

        // The order of these assignments has no effect; each one just drops the fragment's
        // reference to a view.
        target.rgTrade = null;
        target.rb_buy = null;
        target.rb_sell = null;
        target.rvBuy = null;
        target.rvSell = null;
        target.rvOrder = null;
        target.tvLimit = null;
        target.tvTrade = null;
        target.tv_cancel_all = null;
        target.tvInstrument = null;
        target.tvDanwei = null;
        target.tvPrice = null;
        target.tv_bit_balance = null;
        target.tv_bit_name = null;
        target.tv_bit_price = null;
        target.tv_price2 = null;
        target.edBitPrice = null;
        target.edNum = null;
        target.ll_market = null;
        target.ll_limit = null;
        target.iv_minus = null;
        target.iv_plus = null;
        target.seekBar = null;
        target.tv_precent = null;
        target.tv_total = null;
        target.tv_total_buy = null;
        target.tv_nodata = null;
        target.ll_nodata = null;
        target.ll_trade = null;
        target.rl_ztjy = null;

        // Removing the listeners breaks the reference from each view to the fragment that the
        // anonymous classes hold. This step uses the stored views, so it still works after the
        // fragment's own fields were nulled just above.
        viewTvLimit.setOnClickListener(null);
        viewTvLimit = null;
        viewTvTrade.setOnClickListener(null);
        viewTvTrade = null;
        viewTvCancelAll.setOnClickListener(null);
        viewTvCancelAll = null;
        viewTvInstrument.setOnClickListener(null);
        viewTvInstrument = null;
        viewIvMinus.setOnClickListener(null);
        viewIvMinus = null;
        viewIvPlus.setOnClickListener(null);
        viewIvPlus = null;
        viewRlZtjy.setOnClickListener(null);
        viewRlZtjy = null;
        viewIvTokline.setOnClickListener(null);
        viewIvTokline = null;
        viewTvDeposit.setOnClickListener(null);
        viewTvDeposit = null;
        viewLlAllOrder.setOnClickListener(null);
        viewLlAllOrder = null;
        viewLlPrice.setOnClickListener(null);
        viewLlPrice = null;
    }
}
