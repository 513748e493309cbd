/*
 * Wires a CashGuessFragment's inflated layout into the fragment: every view field is looked up by
 * id and cast, and seven views also get a click listener that forwards to the fragment's single
 * onViewClicked method. The constructor needs the fragment and its root view and must run on the
 * UI thread. It keeps its own reference to each clicked view so that unbind can detach the
 * listeners later. unbind nulls every fragment field and listener, and it can succeed only once.
 * The Butter Knife lookups fail if the layout lacks one of these ids, so the layout must contain
 * all of them.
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
import com.youth.banner.Banner;

public class CashGuessFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private CashGuessFragment target;

  /**
   * This field and the six View fields below hold the views that have click listeners, so unbind
   * can still reach them after the fragment fields are nulled.
   */
  private View guessKingView;

  private View guessAgreeView;

  private View defiView;

  private View guessTipView;

  private View cashTipView;

  private View guessTwoAgreeView;

  private View defiOptionView;

  @UiThread
  public CashGuessFragment_ViewBinding(final CashGuessFragment target, View source) {
    this.target = target;

    // The banner is bound only as a field and gets no click listener.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    View view;
    // For each clickable view, the same pattern repeats: find it once, cast it into the fragment
    // field, keep it locally, then attach the listener. The description string only labels the
    // exception thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.ll_guess_king, "field 'll_guess_king' and method 'onViewClicked'");
    target.ll_guess_king = Utils.castView(view, R.id.ll_guess_king, "field 'll_guess_king'", LinearLayout.class);
    guessKingView = view;
    // Butter Knife's debouncing listener shares one enabled flag across all its instances, so two
    // taps on any of these views in the same frame produce a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven listeners call the same method, so the fragment must tell them apart by
        // v.getId().
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_guess_agree, "field 'll_guess_agree' and method 'onViewClicked'");
    target.ll_guess_agree = Utils.castView(view, R.id.ll_guess_agree, "field 'll_guess_agree'", LinearLayout.class);
    guessAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_defi, "field 'll_defi' and method 'onViewClicked'");
    target.ll_defi = Utils.castView(view, R.id.ll_defi, "field 'll_defi'", LinearLayout.class);
    defiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ll_num and the text views down to tv_option_24 are display-only and get no listener.
    target.ll_num = Utils.findRequiredViewAsType(source, R.id.ll_num, "field 'll_num'", LinearLayout.class);
    target.tv_users = Utils.findRequiredViewAsType(source, R.id.tv_users, "field 'tv_users'", TextView.class);
    target.tv_total_amount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tv_total_amount'", TextView.class);
    target.tv_guess_users = Utils.findRequiredViewAsType(source, R.id.tv_guess_users, "field 'tv_guess_users'", TextView.class);
    target.tv_guess_24 = Utils.findRequiredViewAsType(source, R.id.tv_guess_24, "field 'tv_guess_24'", TextView.class);
    target.tv_defi_24 = Utils.findRequiredViewAsType(source, R.id.tv_defi_24, "field 'tv_defi_24'", TextView.class);
    target.tv_guess_two_24 = Utils.findRequiredViewAsType(source, R.id.tv_guess_two_24, "field 'tv_guess_two_24'", TextView.class);
    target.tv_guess_two_agree = Utils.findRequiredViewAsType(source, R.id.tv_guess_two_agree, "field 'tv_guess_two_agree'", TextView.class);
    target.tv_option_users = Utils.findRequiredViewAsType(source, R.id.tv_option_users, "field 'tv_option_users'", TextView.class);
    target.tv_option_defi = Utils.findRequiredViewAsType(source, R.id.tv_option_defi, "field 'tv_option_defi'", TextView.class);
    target.tv_option_defi_users = Utils.findRequiredViewAsType(source, R.id.tv_option_defi_users, "field 'tv_option_defi_users'", TextView.class);
    target.tv_option_defi_24 = Utils.findRequiredViewAsType(source, R.id.tv_option_defi_24, "field 'tv_option_defi_24'", TextView.class);
    target.tv_option_24 = Utils.findRequiredViewAsType(source, R.id.tv_option_24, "field 'tv_option_24'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_guess_tip, "field 'tv_guess_tip' and method 'onViewClicked'");
    target.tv_guess_tip = Utils.castView(view, R.id.tv_guess_tip, "field 'tv_guess_tip'", TextView.class);
    guessTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cash_tip, "field 'tv_cash_tip' and method 'onViewClicked'");
    target.tv_cash_tip = Utils.castView(view, R.id.tv_cash_tip, "field 'tv_cash_tip'", TextView.class);
    cashTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ll_guess_two_agree and ll_defi_option have a click handler but no fragment field, so
    // guessTwoAgreeView and defiOptionView are the only references to them here.
    view = Utils.findRequiredView(source, R.id.ll_guess_two_agree, "method 'onViewClicked'");
    guessTwoAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_defi_option, "method 'onViewClicked'");
    defiOptionView = view;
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
    CashGuessFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is cleared before the fields, so any later unbind fails at the check
    // above.
    this.target = null;

    target.banner = null;
    target.ll_guess_king = null;
    target.ll_guess_agree = null;
    target.ll_defi = null;
    target.ll_num = null;
    target.tv_users = null;
    target.tv_total_amount = null;
    target.tv_guess_users = null;
    target.tv_guess_24 = null;
    target.tv_defi_24 = null;
    target.tv_guess_two_24 = null;
    target.tv_guess_two_agree = null;
    target.tv_option_users = null;
    target.tv_option_defi = null;
    target.tv_option_defi_users = null;
    target.tv_option_defi_24 = null;
    target.tv_option_24 = null;
    target.tv_guess_tip = null;
    target.tv_cash_tip = null;

    // Each anonymous listener captures the fragment, so removing the listeners drops the view
    // tree's hold on it.
    guessKingView.setOnClickListener(null);
    guessKingView = null;
    guessAgreeView.setOnClickListener(null);
    guessAgreeView = null;
    defiView.setOnClickListener(null);
    defiView = null;
    guessTipView.setOnClickListener(null);
    guessTipView = null;
    cashTipView.setOnClickListener(null);
    cashTipView = null;
    guessTwoAgreeView.setOnClickListener(null);
    guessTwoAgreeView = null;
    defiOptionView.setOnClickListener(null);
    defiOptionView = null;
  }
}
