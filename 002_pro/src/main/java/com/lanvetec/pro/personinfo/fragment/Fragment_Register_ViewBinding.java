/*
 * Connects the register fragment to its layout. The constructor finds each required view by id in
 * the given root view and stores it in the fragment's fields. It also routes clicks on six views
 * to the fragment's onViewClicked through debouncing listeners. It keeps those six views so unbind
 * can remove their listeners. After unbind, the fragment's view fields are null until a new
 * binding is made.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.views.ClearEditText;

/**
 * Holds the fragment as target while bound; the field becomes null once unbind has run, and a
 * second unbind then throws.
 */
public class Fragment_Register_ViewBinding implements Unbinder {
  private Fragment_Register target;

  /**
   * Only views with click handlers are kept, because unbind must detach their listeners; the other
   * views need only the fragment's fields cleared.
   */
  private View ivDeleteView;
  private View tvPRegisterView;
  private View tvNextView;
  private View tvSendView;
  private View tvAreaView;
  private View tvAgreeView;

  @UiThread
  public Fragment_Register_ViewBinding(final Fragment_Register target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error raised when the id is
    // missing from the layout, so a layout without this view fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // Butter Knife's debouncing listener guards against rapid double clicks, and every clickable
    // view forwards to the same onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handlers are found and cast in one step and need no kept reference.
    target.tvERegister = Utils.findRequiredViewAsType(source, R.id.tv_e_register, "field 'tvERegister'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_p_register, "field 'tvPRegister' and method 'onViewClicked'");
    target.tvPRegister = Utils.castView(view, R.id.tv_p_register, "field 'tvPRegister'", TextView.class);
    tvPRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEmailTip = Utils.findRequiredViewAsType(source, R.id.tv_email_tip, "field 'tvEmailTip'", TextView.class);
    target.tvValidate = Utils.findRequiredViewAsType(source, R.id.tv_validate, "field 'tvValidate'", TextView.class);
    target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tvPwd'", TextView.class);
    target.tvConfirmPwd = Utils.findRequiredViewAsType(source, R.id.tv_confirm_pwd, "field 'tvConfirmPwd'", TextView.class);
    target.edTextEmail = Utils.findRequiredViewAsType(source, R.id.edText_email, "field 'edTextEmail'", ClearEditText.class);
    target.edTextPhone = Utils.findRequiredViewAsType(source, R.id.edText_phone, "field 'edTextPhone'", ClearEditText.class);
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    target.edTextCode = Utils.findRequiredViewAsType(source, R.id.edText_code, "field 'edTextCode'", ClearEditText.class);
    target.edTextInvite = Utils.findRequiredViewAsType(source, R.id.edText_invite, "field 'edTextInvite'", ClearEditText.class);
    target.edTextPwd = Utils.findRequiredViewAsType(source, R.id.edText_pwd, "field 'edTextPwd'", ClearEditText.class);
    target.edTextConfirmPwd = Utils.findRequiredViewAsType(source, R.id.edText_confirm_pwd, "field 'edTextConfirmPwd'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbPassword = Utils.findRequiredViewAsType(source, R.id.cbPassword, "field 'cbPassword'", CheckBox.class);
    target.cbConfirmPassword = Utils.findRequiredViewAsType(source, R.id.cb_confirm_password, "field 'cbConfirmPassword'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    tvAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tv_agree' and method 'onViewClicked'");
    target.tv_agree = Utils.castView(view, R.id.tv_agree, "field 'tv_agree'", TextView.class);
    tvAgreeView = view;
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
    Fragment_Register target = this.target;
    // Calling unbind twice is treated as a usage error and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears target before the fields, so a second call fails at the check above.
    this.target = null;

    target.ivDelete = null;
    target.tvERegister = null;
    target.tvPRegister = null;
    target.tvEmailTip = null;
    target.tvValidate = null;
    target.tvPwd = null;
    target.tvConfirmPwd = null;
    target.edTextEmail = null;
    target.edTextPhone = null;
    target.ll_phone = null;
    target.edTextCode = null;
    target.edTextInvite = null;
    target.edTextPwd = null;
    target.edTextConfirmPwd = null;
    target.tvNext = null;
    // Nulling tvSend is why the fragment's countdown callbacks check tvSend for null before
    // updating it.
    target.tvSend = null;
    target.cbPassword = null;
    target.cbConfirmPassword = null;
    target.tvArea = null;
    target.check = null;
    target.tv_agree = null;

    // Removes each click listener so the detached views no longer hold callbacks that call into
    // the fragment.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvPRegisterView.setOnClickListener(null);
    tvPRegisterView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    tvAgreeView.setOnClickListener(null);
    tvAgreeView = null;
  }
}
