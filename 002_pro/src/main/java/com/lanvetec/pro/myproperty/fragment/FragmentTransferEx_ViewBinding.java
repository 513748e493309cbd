/*
 * Connects FragmentTransferEx to its inflated layout. The constructor resolves every required view
 * by id into the fragment's fields and hooks five clickable views to FragmentTransferEx.OnClick.
 * Three of those clickable views are also fields of the fragment, while iv_history and tv_all are
 * looked up only for their listener. Each clickable view is kept here as well, so unbind can
 * detach the listeners after it clears the fragment's fields.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.views.ClearEditText;

public class FragmentTransferEx_ViewBinding implements Unbinder {
  private FragmentTransferEx target;

  private View ivDeleteView;
  private View tvNextView;
  private View tvSendView;
  private View ivHistoryView;
  private View tvAllView;

  @UiThread
  public FragmentTransferEx_ViewBinding(final FragmentTransferEx target, View source) {
    this.target = target;

    View view;
    // A view that has both a field and a click handler is found once, cast to the field type and
    // then given the listener. A missing id or a wrong type fails with the quoted description.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'OnClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap on tv_next or tv_send reaches OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.edTextNum = Utils.findRequiredViewAsType(source, R.id.edText_num, "field 'edTextNum'", ClearEditText.class);
    target.tvBit = Utils.findRequiredViewAsType(source, R.id.tv_bit, "field 'tvBit'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'OnClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'OnClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_max_ex = Utils.findRequiredViewAsType(source, R.id.tv_max_ex, "field 'tv_max_ex'", TextView.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.tv_rate_tip = Utils.findRequiredViewAsType(source, R.id.tv_rate_tip, "field 'tv_rate_tip'", TextView.class);
    // iv_history has no field in the fragment, so this view is held only in ivHistoryView for
    // later listener removal.
    view = Utils.findRequiredView(source, R.id.iv_history, "method 'OnClick'");
    ivHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'OnClick'");
    tvAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTransferEx target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The null checks on tvSend in the fragment's countdown timer depend on this clearing of the
    // fields.
    target.ivDelete = null;
    target.edTextNum = null;
    target.tvBit = null;
    target.tv_balance = null;
    target.tvNext = null;
    target.tvSend = null;
    target.tv_total = null;
    target.tv_max_ex = null;
    target.tv_rate = null;
    target.tv_rate_tip = null;

    // Listeners are removed from the saved views, since the fragment's fields above are already
    // null and two of these views never had a field.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    ivHistoryView.setOnClickListener(null);
    ivHistoryView = null;
    tvAllView.setOnClickListener(null);
    tvAllView = null;
  }
}
