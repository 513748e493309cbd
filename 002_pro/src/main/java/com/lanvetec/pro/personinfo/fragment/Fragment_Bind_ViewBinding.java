/*
 * Connects a Fragment_Bind to its layout: it stores the send button and the two input fields in
 * the fragment's fields and sends clicks on send and confirm to onViewClicked. Both clicked views
 * are kept so unbind can detach their listeners, and unbind may run only once.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.views.ClearEditText;

public class Fragment_Bind_ViewBinding implements Unbinder {
  private Fragment_Bind target;

  private View viewTvSend;

  private View viewTvConfirm;

  @UiThread
  public Fragment_Bind_ViewBinding(final Fragment_Bind target, View source) {
    this.target = target;

    View view;
    // The send button is both a field, which the countdown updates, and a click target.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both inputs are bound as fields only; the fragment reads their text when buttons are
    // clicked.
    target.edText_email = Utils.findRequiredViewAsType(source, R.id.edText_email, "field 'edText_email'", ClearEditText.class);
    target.edText_code = Utils.findRequiredViewAsType(source, R.id.edText_code, "field 'edText_code'", ClearEditText.class);
    // Confirm has no field in the fragment, so only its view reference is kept.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    viewTvConfirm = view;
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
    Fragment_Bind target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the countdown's null check on tvSend keeps it from writing to the released view.
    target.tvSend = null;
    target.edText_email = null;
    target.edText_code = null;

    // Removing the listeners drops their references to the fragment.
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}
