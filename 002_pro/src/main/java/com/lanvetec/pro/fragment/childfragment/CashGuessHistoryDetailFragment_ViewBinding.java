/*
 * Generated ButterKnife binder that connects CashGuessHistoryDetailFragment to its inflated view
 * tree. The constructor finds each TextView by id in the source view and writes it straight into
 * the fragment's package-private fields. It then attaches a debounced click listener to iv_delete
 * that forwards to the fragment's OnClick. unbind reverses all of this and may run only once per
 * binder instance. Any field added to or removed from the fragment's @BindView or @OnClick set has
 * to be matched here, or binding and clearing fall out of step.
 */
package com.lanvetec.pro.fragment.childfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class CashGuessHistoryDetailFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. It is cleared in unbind, and a null value marks this
     * binder as already used.
     */
    private CashGuessHistoryDetailFragment target;

    /**
     * Kept only so that unbind can detach the listener from the same view it was attached to.
     */
    private View deleteView;

    @UiThread
    public CashGuessHistoryDetailFragment_ViewBinding(final CashGuessHistoryDetailFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the
        // id is missing from source or is not a TextView. A layout without any of these ids
        // therefore fails here instead of leaving a null field.
        target.tv_stats = Utils.findRequiredViewAsType(source, R.id.tv_stats, "field 'tv_stats'", TextView.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_strike_tip = Utils.findRequiredViewAsType(source, R.id.tv_strike_tip, "field 'tv_strike_tip'", TextView.class);
        target.tv_cash_price = Utils.findRequiredViewAsType(source, R.id.tv_cash_price, "field 'tv_cash_price'", TextView.class);
        target.tv_over_tip = Utils.findRequiredViewAsType(source, R.id.tv_over_tip, "field 'tv_over_tip'", TextView.class);
        target.tv_end_price = Utils.findRequiredViewAsType(source, R.id.tv_end_price, "field 'tv_end_price'", TextView.class);
        target.tv_line_price = Utils.findRequiredViewAsType(source, R.id.tv_line_price, "field 'tv_line_price'", TextView.class);
        target.tv_line_tip = Utils.findRequiredViewAsType(source, R.id.tv_line_tip, "field 'tv_line_tip'", TextView.class);
        target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
        target.tv_cash_tip = Utils.findRequiredViewAsType(source, R.id.tv_cash_tip, "field 'tv_cash_tip'", TextView.class);
        target.tv_cash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'tv_cash'", TextView.class);
        target.tv_income_tip = Utils.findRequiredViewAsType(source, R.id.tv_income_tip, "field 'tv_income_tip'", TextView.class);
        target.tv_income = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tv_income'", TextView.class);
        target.tv_cash_name = Utils.findRequiredViewAsType(source, R.id.tv_cash_name, "field 'tv_cash_name'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
        target.tv_num_tip = Utils.findRequiredViewAsType(source, R.id.tv_num_tip, "field 'tv_num_tip'", TextView.class);
        target.tv_contract_name = Utils.findRequiredViewAsType(source, R.id.tv_contract_name, "field 'tv_contract_name'", TextView.class);
        target.tv_line_strike_price = Utils.findRequiredViewAsType(source, R.id.tv_line_strike_price, "field 'tv_line_strike_price'", TextView.class);
        // The description names the handler method, so a missing iv_delete is reported against
        // OnClick.
        view = Utils.findRequiredView(source, R.id.iv_delete, "method 'OnClick'");
        deleteView = view;
        // DebouncingOnClickListener ignores repeat clicks until the main thread has handled the
        // previous one, so a fast double tap reaches OnClick only once.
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
        CashGuessHistoryDetailFragment target = this.target;
        // A second call to unbind throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field stops the fragment from keeping views of a layout that has
        // been torn down.
        target.tv_stats = null;
        target.tv_type = null;
        target.tv_name = null;
        target.tv_strike_tip = null;
        target.tv_cash_price = null;
        target.tv_over_tip = null;
        target.tv_end_price = null;
        target.tv_line_price = null;
        target.tv_line_tip = null;
        target.tv_amount = null;
        target.tv_cash_tip = null;
        target.tv_cash = null;
        target.tv_income_tip = null;
        target.tv_income = null;
        target.tv_cash_name = null;
        target.tv_time = null;
        target.tv_end_time = null;
        target.tv_num_tip = null;
        target.tv_contract_name = null;
        target.tv_line_strike_price = null;

        // Removing the listener drops the anonymous class, which captures target, from the view.
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
