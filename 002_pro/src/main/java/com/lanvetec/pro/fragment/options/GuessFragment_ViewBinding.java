/*
 * Binds GuessFragment's view fields to the views found by id under a source view, and sends clicks
 * on eight of them to GuessFragment.onClick through debouncing listeners. The constructor runs on
 * the UI thread once the layout exists. Each required lookup throws if its id is missing or its
 * view has another type, so the layout and these fields must change together. unbind undoes all of
 * it: it nulls every field it set, detaches the eight listeners, and may be called only once per
 * binding.
 */
package com.lanvetec.pro.fragment.options;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.views.SwitchView;
import com.lanvetec.pro.views.indicatorseekbar.IndicatorSeekBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GuessFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private GuessFragment target;
    /**
     * These eight fields keep the views that got click listeners, so unbind can detach them after
     * the fragment's own fields are nulled. Each holds the same object as its typed field, e.g.
     * historyView is iv_history and typeView is ll_type.
     */
    private View historyView;
    private View skinView;
    private View downView;
    private View accountView;
    private View typeView;
    private View simAccountView;
    private View usdtAccountView;
    private View upView;

    @UiThread
    public GuessFragment_ViewBinding(final GuessFragment target, View source) {
        this.target= target;
        // The description string is used only in the exception message when the view is missing or
        // of another type.
        target.wv= Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", WebView.class);
        // Clickable views are first found untyped and then cast. The same View object can then be
        // stored for listener removal and also assigned, typed, to the fragment.
        View view= Utils.findRequiredView(source, R.id.iv_history,
                "field 'iv_history' and method 'onClick'");
        target.iv_history= Utils.castView(view, R.id.iv_history, "field 'iv_history'",
                ImageView.class);
        this.historyView= view;
        // DebouncingOnClickListener ignores a click that comes before a reset posted after the
        // previous click has run on the main thread, so a fast double tap calls onClick once.
        // Every one of the eight listeners calls the same GuessFragment.onClick with the clicked
        // view as its argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.iv_btc= Utils.findRequiredViewAsType(source, R.id.iv_btc, "field 'iv_btc'",
                ImageView.class);
        target.iv_share= Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'",
                ImageView.class);
        // The local view is reused for each clickable view. Its previous value is already saved in
        // historyView, so overwriting it loses nothing.
        view= Utils.findRequiredView(source, R.id.iv_skin, "field 'iv_skin' and method 'onClick'");
        target.iv_skin= Utils.castView(view, R.id.iv_skin, "field 'iv_skin'", ImageView
                .class);
        this.skinView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The three radio buttons are bound without listeners here; any checked-state handling has
        // to be attached elsewhere.
        target.rb_order= Utils.findRequiredViewAsType(source, R.id.rb_order,
                "field 'rb_order'", RadioButton.class);
        target.rb_trade= Utils.findRequiredViewAsType(source, R.id.rb_trade,
                "field 'rb_trade'", RadioButton.class);
        target.rb_curr= Utils.findRequiredViewAsType(source, R.id.rb_curr,
                "field 'rb_curr'", RadioButton.class);
        target.edText_num= Utils.findRequiredViewAsType(source, R.id.edText_num, "field 'edText_num'",
                EditText.class);
        target.sw_view= Utils.findRequiredViewAsType(source, R.id.sw_view, "field " +
                "'sw_view'", SwitchView.class);
        target.scrollview= Utils.findRequiredViewAsType(source, R.id.scrollview,
                "field 'scrollview'", ScrollView.class);
        // tv_account, tv_usdt_account and tv_sim_account each get a click listener, while tv_sim,
        // bound just before tv_usdt_account, does not.
        view= Utils.findRequiredView(source, R.id.tv_account, "field 'tv_account' and method " +
                "'onClick'");
        target.tv_account= Utils.castView(view, R.id.tv_account, "field 'tv_account'",
                TextView.class);
        this.accountView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_sim= Utils.findRequiredViewAsType(source, R.id.tv_sim, "field 'tv_sim'", TextView
                .class);
        view= Utils.findRequiredView(source, R.id.tv_usdt_account, "field 'tv_usdt_account' and " +
                "method 'onClick'");
        target.tv_usdt_account= Utils.castView(view, R.id.tv_usdt_account, "field " +
                "'tv_usdt_account'", TextView.class);
        this.usdtAccountView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // simAccountView is saved after usdtAccountView, though its field is declared earlier.
        // unbind detaches by field, so this order has no effect.
        view= Utils.findRequiredView(source, R.id.tv_sim_account,
                "field 'tv_sim_account' and method 'onClick'");
        target.tv_sim_account= Utils.castView(view, R.id.tv_sim_account,
                "field 'tv_sim_account'", TextView.class);
        this.simAccountView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The bindings from tv_up_price to tv_order_tip are display-only views with no listeners.
        // unbind nulls each of them and has nothing to detach.
        target.tv_up_price= Utils.findRequiredViewAsType(source, R.id.tv_up_price,
                "field 'tv_up_price'", TextView.class);
        target.tv_down_price= Utils.findRequiredViewAsType(source, R.id.tv_down_price,
                "field 'tv_down_price'", TextView.class);
        target.tv_min= Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tv_min'", TextView
                .class);
        target.tv_max= Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'tv_max'", TextView
                .class);
        target.tv_option_num= Utils.findRequiredViewAsType(source, R.id.tv_option_num,
                "field 'tv_option_num'", TextView.class);
        target.tv_delivery_time= Utils.findRequiredViewAsType(source, R.id.tv_delivery_time, "field" +
                " 'tv_delivery_time'", TextView.class);
        target.tv_disc_main= Utils.findRequiredViewAsType(source, R.id.tv_disc_main,
                "field 'tv_disc_main'", TextView.class);
        target.tv_profit_one= Utils.findRequiredViewAsType(source, R.id.tv_profit_one,
                "field 'tv_profit_one'", TextView.class);
        target.tv_profit_two= Utils.findRequiredViewAsType(source, R.id.tv_profit_two,
                "field 'tv_profit_two'", TextView.class);
        target.tv_type_name= Utils.findRequiredViewAsType(source, R.id.tv_type_name,
                "field 'tv_type_name'", TextView.class);
        target.tv_name= Utils.findRequiredViewAsType(source, R.id.tv_name, "field " +
                "'tv_name'", TextView.class);
        target.tv_total= Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'",
                TextView.class);
        target.tv_income= Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tv_income'",
                TextView.class);
        target.tv_buy_time= Utils.findRequiredViewAsType(source, R.id.tv_buy_time, "field " +
                "'tv_buy_time'", TextView.class);
        target.tv_bit= Utils.findRequiredViewAsType(source, R.id.tv_bit, "field 'tv_bit'",
                TextView.class);
        target.tv_order_tip= Utils.findRequiredViewAsType(source, R.id.tv_order_tip,
                "field 'tv_order_tip'", TextView.class);
        target.progressBar= Utils.findRequiredViewAsType(source, R.id.progressBar,
                "field 'progressBar'", ProgressBar.class);
        // refreshLayout is a SmartRefreshLayout and home_seekbar a project IndicatorSeekBar. A
        // layout that holds another view type under these ids fails the cast check here.
        target.refreshLayout= Utils.findRequiredViewAsType(source, R.id
                .refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.home_seekbar= Utils.findRequiredViewAsType(source, R.id
                .home_seekbar, "field 'home_seekbar'", IndicatorSeekBar.class);
        // rl_account is bound without a listener, while rl_down, rl_up and ll_type below are
        // clickable.
        target.rl_account= Utils.findRequiredViewAsType(source, R.id.rl_account,
                "field 'rl_account'", RelativeLayout.class);
        view= Utils.findRequiredView(source, R.id.rl_down, "field 'rl_down' and method 'onClick'");
        target.rl_down= Utils.castView(view, R.id.rl_down, "field 'rl_down'",
                RelativeLayout.class);
        this.downView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // rl_up's view is stored in upView, the field declared last. The field order does not
        // matter because each view is paired with its own field.
        view= Utils.findRequiredView(source, R.id.rl_up, "field 'rl_up' and method 'onClick'");
        target.rl_up= Utils.castView(view, R.id.rl_up, "field 'rl_up'",
                RelativeLayout.class);
        this.upView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view= Utils.findRequiredView(source, R.id.ll_type, "field 'll_type' and method 'onClick'");
        target.ll_type= Utils.castView(view, R.id.ll_type, "field 'll_type'",
                LinearLayout.class);
        this.typeView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ll_back and the other layouts from here on are bound without listeners. Adding a click
        // handler to one of them also needs a saved View field and a matching detach in unbind.
        target.ll_back= Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout
                .class);
        target.ll_key_trade= Utils.findRequiredViewAsType(source, R.id.ll_key_trade,
                "field 'll_key_trade'", LinearLayout.class);
        target.ll_trade= Utils.findRequiredViewAsType(source, R.id.ll_trade, "field 'll_trade'",
                LinearLayout.class);
        target.ll_nodata= Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'",
                LinearLayout.class);
        target.ll_down_time= Utils.findRequiredViewAsType(source, R.id.ll_down_time, "field " +
                "'ll_down_time'", LinearLayout.class);
        target.ll_button= Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'll_button'",
                LinearLayout.class);
        target.ll_buy_time= Utils.findRequiredViewAsType(source, R.id.ll_buy_time, "field " +
                "'ll_buy_time'", LinearLayout.class);
        target.recy_time_type= Utils.findRequiredViewAsType(source, R.id.recy_time_type, "field " +
                "'recy_time_type'", RecyclerView.class);
        target.rv_trade_up= Utils.findRequiredViewAsType(source, R.id.rv_trade_up,
                "field 'rv_trade_up'", RecyclerView.class);
        target.rv_trade_down= Utils.findRequiredViewAsType(source, R.id.rv_trade_down,
                "field 'rv_trade_down'", RecyclerView.class);
        target.rv_curr= Utils.findRequiredViewAsType(source, R.id.rv_curr, "field 'rv_curr'",
                RecyclerView.class);
        // recy_main is bound to R.id.recy_coin, so the field name and the layout id differ.
        // Renaming either side must keep this pairing, or the lookup throws.
        target.recy_main= Utils.findRequiredViewAsType(source, R.id.recy_coin, "field 'recy_main'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local so the fields can still be cleared after this.target is set to
        // null.
        GuessFragment target= this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared before anything else, so the next call reports "Bindings already
            // cleared" instead of clearing the fields again.
            this.target= null;
            // Nulling the fields drops the fragment's references to the old view tree, so those
            // views are not reached through the fragment after unbind.
            target.wv= null;
            target.iv_history= null;
            target.iv_btc= null;
            target.iv_share= null;
            target.iv_skin= null;
            target.rb_order= null;
            target.rb_trade= null;
            target.rb_curr= null;
            target.edText_num= null;
            target.sw_view= null;
            target.scrollview= null;
            target.tv_account= null;
            target.tv_sim= null;
            target.tv_usdt_account= null;
            target.tv_sim_account= null;
            target.tv_up_price= null;
            target.tv_down_price= null;
            target.tv_min= null;
            target.tv_max= null;
            target.tv_option_num= null;
            target.tv_delivery_time= null;
            target.tv_disc_main= null;
            target.tv_profit_one= null;
            target.tv_profit_two= null;
            target.tv_type_name= null;
            target.tv_name= null;
            target.tv_total= null;
            target.tv_income= null;
            target.tv_buy_time= null;
            target.tv_bit= null;
            target.tv_order_tip= null;
            target.progressBar= null;
            target.refreshLayout= null;
            target.home_seekbar= null;
            target.rl_account= null;
            target.rl_down= null;
            target.rl_up= null;
            target.ll_type= null;
            target.ll_back= null;
            target.ll_key_trade= null;
            target.ll_trade= null;
            target.ll_nodata= null;
            target.ll_down_time= null;
            target.ll_button= null;
            target.ll_buy_time= null;
            target.recy_time_type= null;
            target.rv_trade_up= null;
            target.rv_trade_down= null;
            target.rv_curr= null;
            target.recy_main= null;
            // Listeners are removed through the saved views rather than the typed fields, which
            // are already null. Removing them ends each anonymous listener's hold on the fragment.
            this.historyView.setOnClickListener(null);
            this.historyView= null;
            this.skinView.setOnClickListener(null);
            this.skinView= null;
            this.accountView.setOnClickListener(null);
            this.accountView= null;
            this.usdtAccountView.setOnClickListener(null);
            this.usdtAccountView= null;
            this.simAccountView.setOnClickListener(null);
            this.simAccountView= null;
            this.downView.setOnClickListener(null);
            this.downView= null;
            this.upView.setOnClickListener(null);
            this.upView= null;
            this.typeView.setOnClickListener(null);
            this.typeView= null;
        }
    }
}
