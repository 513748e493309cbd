/*
 * Wires CashFragment's views: each field is looked up by id in the inflated source view, and the
 * five clickable views get a listener that forwards to onViewClicked. Those five views are also
 * kept here so unbind can detach their listeners after it clears the fragment's fields. Binding
 * runs on the UI thread, and unbind may run only once for each binding.
 */
package com.lanvetec.pro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class CashFragment_ViewBinding implements Unbinder {
  private CashFragment target;

  /**
   * Held only so unbind can remove the click listeners; the fragment's own fields are cleared
   * separately.
   */
  private View guessKingView;
  private View guessAgreeView;
  private View guessTipView;
  private View cashTipView;
  private View optionView;

  @UiThread
  public CashFragment_ViewBinding(final CashFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, castView then checks the type, and the quoted
    // text names the field and method in the error.
    view = Utils.findRequiredView(source, R.id.ll_guess_king, "field 'll_guess_king' and method 'onViewClicked'");
    target.ll_guess_king = Utils.castView(view, R.id.ll_guess_king, "field 'll_guess_king'", LinearLayout.class);
    guessKingView = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
    // runs, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_guess_agree, "field 'll_guess_agree' and method 'onViewClicked'");
    target.ll_guess_agree = Utils.castView(view, R.id.ll_guess_agree, "field 'll_guess_agree'", LinearLayout.class);
    guessAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_num and the six figure text views are bound with no click handler.
    target.ll_num = Utils.findRequiredViewAsType(source, R.id.ll_num, "field 'll_num'", LinearLayout.class);
    target.tv_users = Utils.findRequiredViewAsType(source, R.id.tv_users, "field 'tv_users'", TextView.class);
    target.tv_total_amount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tv_total_amount'", TextView.class);
    target.tv_guess_users = Utils.findRequiredViewAsType(source, R.id.tv_guess_users, "field 'tv_guess_users'", TextView.class);
    target.tv_guess_24 = Utils.findRequiredViewAsType(source, R.id.tv_guess_24, "field 'tv_guess_24'", TextView.class);
    target.tv_option_users = Utils.findRequiredViewAsType(source, R.id.tv_option_users, "field 'tv_option_users'", TextView.class);
    target.tv_option_24 = Utils.findRequiredViewAsType(source, R.id.tv_option_24, "field 'tv_option_24'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_guess_tip, "field 'tv_guess_tip' and method 'onViewClicked'");
    target.tv_guess_tip = Utils.castView(view, R.id.tv_guess_tip, "field 'tv_guess_tip'", TextView.class);
    guessTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cash_tip, "field 'tv_cash_tip' and method 'onViewClicked'");
    target.tv_cash_tip = Utils.castView(view, R.id.tv_cash_tip, "field 'tv_cash_tip'", TextView.class);
    cashTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_option has no fragment field, so only the view reference is kept here for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_option, "method 'onViewClicked'");
    optionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashFragment target = this.target;
    // Clearing target first makes a second call fail here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment with no references to views after unbinding.
    target.ll_guess_king = null;
    target.ll_guess_agree = null;
    target.ll_num = null;
    target.tv_users = null;
    target.tv_total_amount = null;
    target.tv_guess_users = null;
    target.tv_guess_24 = null;
    target.tv_option_users = null;
    target.tv_option_24 = null;
    target.tv_guess_tip = null;
    target.tv_cash_tip = null;

    // Removing the listeners breaks the link from each view back to the fragment through its
    // anonymous listener.
    guessKingView.setOnClickListener(null);
    guessKingView = null;
    guessAgreeView.setOnClickListener(null);
    guessAgreeView = null;
    guessTipView.setOnClickListener(null);
    guessTipView = null;
    cashTipView.setOnClickListener(null);
    cashTipView = null;
    optionView.setOnClickListener(null);
    optionView = null;
  }
}
