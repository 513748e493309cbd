/*
 * Wires a verification fragment's layout views to that fragment's fields and routes clicks on
 * seven of them to its single onViewClicked handler. The constructor looks up every view in the
 * given root, casts it to the field's type and stores it on the target. Views that also take
 * clicks are kept in this object so that unbind can detach their listeners. unbind may run only
 * once after construction; it nulls the fragment's view fields and this object's own references.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.views.ClearEditText;

/**
 * Holds the binding between one fragment and one view tree, from the constructor until unbind.
 */
public class Fragment_Sms_Ver_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect a second
   * call.
   */
  private Fragment_Sms_Ver target;

  /**
   * Kept only for views that got a click listener, so unbind can remove exactly those listeners.
   */
  private View ivDeleteView;
  private View tvPsendView;
  private View tvOldSendView;
  private View tvNextView;
  private View tvAreaView;
  private View tvCheckPhoneCodeView;
  private View tvCheckEmailCodeView;

  @UiThread
  public Fragment_Sms_Ver_ViewBinding(final Fragment_Sms_Ver target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate steps so that the same view both fills the field and
    // receives the listener. The description string goes into the exception thrown if the id is
    // absent from the layout.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // ButterKnife's debouncing listener ignores a further click that arrives before its reset is
    // posted, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All seven clickable views share this handler, so the fragment must tell them apart by
        // the clicked view, for example by its id.
        target.onViewClicked(clickedView);
      }
    });
    // Views without a listener use the combined lookup-and-cast call; a missing id or a view of
    // the wrong class throws here, before the fragment uses the view.
    target.ivCountry = Utils.findRequiredViewAsType(source, R.id.iv_country, "field 'ivCountry'", ImageView.class);
    target.edTextPhone = Utils.findRequiredViewAsType(source, R.id.edText_phone, "field 'edTextPhone'", ClearEditText.class);
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    target.edTextEmail = Utils.findRequiredViewAsType(source, R.id.edText_email, "field 'edTextEmail'", ClearEditText.class);
    target.edTextPCode = Utils.findRequiredViewAsType(source, R.id.edText_p_code, "field 'edTextPCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_p_send, "field 'tvPsend' and method 'onViewClicked'");
    target.tvPsend = Utils.castView(view, R.id.tv_p_send, "field 'tvPsend'", TextView.class);
    tvPsendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rl_old = Utils.findRequiredViewAsType(source, R.id.rl_old, "field 'rl_old'", RelativeLayout.class);
    target.tv_old = Utils.findRequiredViewAsType(source, R.id.tv_old, "field 'tv_old'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_old_send, "field 'tv_old_send' and method 'onViewClicked'");
    target.tv_old_send = Utils.castView(view, R.id.tv_old_send, "field 'tv_old_send'", TextView.class);
    tvOldSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.edText_old_code = Utils.findRequiredViewAsType(source, R.id.edText_old_code, "field 'edText_old_code'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv_email_tip = Utils.findRequiredViewAsType(source, R.id.tv_email_tip, "field 'tv_email_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    tvAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_check_phone_code = Utils.findRequiredViewAsType(source, R.id.ll_check_phone_code, "field 'll_check_phone_code'", LinearLayout.class);
    // Unlike the other inputs, the two check-code fields are bound as plain EditText, so
    // ClearEditText behaviour cannot be assumed for them.
    target.ed_check_phone_code = Utils.findRequiredViewAsType(source, R.id.ed_check_phone_code, "field 'ed_check_phone_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_check_phone_code, "field 'tv_check_phone_code' and method 'onViewClicked'");
    target.tv_check_phone_code = Utils.castView(view, R.id.tv_check_phone_code, "field 'tv_check_phone_code'", TextView.class);
    tvCheckPhoneCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ll_check_email_code = Utils.findRequiredViewAsType(source, R.id.ll_check_email_code, "field 'll_check_email_code'", LinearLayout.class);
    target.ed_check_email_code = Utils.findRequiredViewAsType(source, R.id.ed_check_email_code, "field 'ed_check_email_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_check_email_code, "field 'tv_check_email_code' and method 'onViewClicked'");
    target.tv_check_email_code = Utils.castView(view, R.id.tv_check_email_code, "field 'tv_check_email_code'", TextView.class);
    tvCheckEmailCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is cleared, so this call can still reach
    // the fragment while any later call finds null and throws.
    Fragment_Sms_Ver target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment from keeping views after its view tree is gone; code
    // in the fragment that reads these fields after unbind will get null.
    target.ivDelete = null;
    target.ivCountry = null;
    target.edTextPhone = null;
    target.ll_phone = null;
    target.edTextEmail = null;
    target.edTextPCode = null;
    target.tvPsend = null;
    target.rl_old = null;
    target.tv_old = null;
    target.tv_old_send = null;
    target.edText_old_code = null;
    target.tvNext = null;
    target.tv_email_tip = null;
    target.tvArea = null;
    target.tv_title = null;
    target.ll_check_phone_code = null;
    target.ed_check_phone_code = null;
    target.tv_check_phone_code = null;
    target.ll_check_email_code = null;
    target.ed_check_email_code = null;
    target.tv_check_email_code = null;

    // Each listener is an anonymous class that captures the target, so removing it breaks the
    // view-to-fragment reference before this object drops its own reference to the view.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvPsendView.setOnClickListener(null);
    tvPsendView = null;
    tvOldSendView.setOnClickListener(null);
    tvOldSendView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    tvCheckPhoneCodeView.setOnClickListener(null);
    tvCheckPhoneCodeView = null;
    tvCheckEmailCodeView.setOnClickListener(null);
    tvCheckEmailCodeView = null;
  }
}
