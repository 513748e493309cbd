/*
 * Binds the email verification fragment to its layout. Each required view is found by ID and
 * stored in the fragment, and taps on the delete icon and the send button go to the fragment's
 * onViewClicked(View), which switches on the view ID. unbind() may run only once. It nulls the
 * fragment's view fields, which the fragment's countdown checks before updating the send button,
 * and it removes both click listeners.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.views.InputCodeLayout;

public class Fragment_Email_Valide_ViewBinding implements Unbinder {
  private Fragment_Email_Valide target;

  private View ivDeleteView;
  private View tvSendView;

  @UiThread
  public Fragment_Email_Valide_ViewBinding(Fragment_Email_Valide target, View source) {
    this.target = target;

    View view;
    target.iv_msg = Utils.findRequiredViewAsType(source, R.id.iv_msg, "field 'iv_msg'", ImageView.class);
    // The description string names both the field and the handler, so a missing iv_delete ID fails
    // with a message that points at both. castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ver_input = Utils.findRequiredViewAsType(source, R.id.ver_input, "field 'ver_input'", InputCodeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_send_reason = Utils.findRequiredViewAsType(source, R.id.tv_send_reason, "field 'tv_send_reason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes any second unbind() throw instead of repeating the teardown.
    Fragment_Email_Valide target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_msg = null;
    target.ivDelete = null;
    target.ver_input = null;
    target.tv_title = null;
    target.tv_tip = null;
    target.tvSend = null;
    target.tv_send_reason = null;

    // The listeners are removed so that the views no longer hold the fragment through the
    // anonymous classes, and taps after unbinding are ignored.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
