/*
 * Binds a FragmentTransfer's view fields to views found by id under the source view, and sends
 * clicks from nine of those views to the fragment's single OnClick method. The constructor looks
 * up each view and casts it where a typed field needs it. For every clickable view it also keeps
 * its own reference, which unbind uses to detach the listener. unbind releases all fields and
 * listeners and can succeed only once, because it clears target first and throws if target is
 * already null.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.views.ClearEditText;

public class FragmentTransfer_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; a null value means the bindings have already been
   * released.
   */
  private FragmentTransfer target;

  /**
   * These private view references exist only so unbind can remove click listeners, including those
   * on views with no field in the fragment.
   */
  private View ivDeleteView;

  private View tvBitView;

  private View tvNextView;

  private View tvSendView;

  private View rlLeftView;

  private View rlRightView;

  private View ivHistoryView;

  private View ivChangeView;

  private View tvAllView;

  @UiThread
  public FragmentTransfer_ViewBinding(final FragmentTransfer target, View source) {
    this.target = target;

    View view;
    // If the id is absent, ButterKnife throws, and the description string names the field and
    // handler in the error message.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'OnClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been dispatched, so a rapid double tap reaches OnClick once. Every clickable view shares the
    // same OnClick, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // findRequiredViewAsType does the lookup and cast in one call. It is used for fields that have
    // no click handler, so their views need not be remembered here.
    target.edTextNum = Utils.findRequiredViewAsType(source, R.id.edText_num, "field 'edTextNum'", ClearEditText.class);
    target.edTextCode = Utils.findRequiredViewAsType(source, R.id.edText_code, "field 'edTextCode'", ClearEditText.class);
    target.edTextGoo = Utils.findRequiredViewAsType(source, R.id.edText_goo, "field 'edTextGoo'", ClearEditText.class);
    target.tv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tv_left'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bit, "field 'tvBit' and method 'OnClick'");
    target.tvBit = Utils.castView(view, R.id.tv_bit, "field 'tvBit'", TextView.class);
    tvBitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tv_danwei = Utils.findRequiredViewAsType(source, R.id.tv_danwei, "field 'tv_danwei'", TextView.class);
    target.tv_danwei1 = Utils.findRequiredViewAsType(source, R.id.tv_danwei1, "field 'tv_danwei1'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'OnClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'OnClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_left, "field 'rl_left' and method 'OnClick'");
    target.rl_left = Utils.castView(view, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    rlLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_right, "field 'rl_right' and method 'OnClick'");
    target.rl_right = Utils.castView(view, R.id.rl_right, "field 'rl_right'", RelativeLayout.class);
    rlRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.iv_down_left = Utils.findRequiredViewAsType(source, R.id.iv_down_left, "field 'iv_down_left'", ImageView.class);
    target.iv_down_right = Utils.findRequiredViewAsType(source, R.id.iv_down_right, "field 'iv_down_right'", ImageView.class);
    // iv_history, iv_change and tv_all are bound only for clicks. The fragment gets no field for
    // them, so ivHistoryView, ivChangeView and tvAllView are their only references.
    view = Utils.findRequiredView(source, R.id.iv_history, "method 'OnClick'");
    ivHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change, "method 'OnClick'");
    ivChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'OnClick'");
    tvAllView = view;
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
    FragmentTransfer target = this.target;
    // A second unbind fails here instead of dereferencing the listener-view fields, which are
    // already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any field is released, so a nested or repeated call also sees null
    // and throws.
    this.target = null;

    // Nulling the fragment's fields lets it stop holding views after its view hierarchy is torn
    // down.
    target.ivDelete = null;
    target.edTextNum = null;
    target.edTextCode = null;
    target.edTextGoo = null;
    target.tv_left = null;
    target.tv_right = null;
    target.tvBit = null;
    target.tv_danwei = null;
    target.tv_danwei1 = null;
    target.tv_balance = null;
    target.tvNext = null;
    target.tvSend = null;
    target.rl_left = null;
    target.rl_right = null;
    target.iv_down_left = null;
    target.iv_down_right = null;

    // Each anonymous listener captured the fragment, so removing it from the view breaks the link
    // from view back to fragment.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvBitView.setOnClickListener(null);
    tvBitView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
    rlRightView.setOnClickListener(null);
    rlRightView = null;
    ivHistoryView.setOnClickListener(null);
    ivHistoryView = null;
    ivChangeView.setOnClickListener(null);
    ivChangeView = null;
    tvAllView.setOnClickListener(null);
    tvAllView = null;
  }
}
