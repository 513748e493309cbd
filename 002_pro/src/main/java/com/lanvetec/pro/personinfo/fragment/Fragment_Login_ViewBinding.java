/*
 * Connects a Fragment_Login instance to its login layout. Text views, three ClearEditText inputs
 * and a password check box are stored in the fragment's fields, and seven clickable views send
 * their clicks to the fragment's single OnClick method. Two of those views, tv_facebook and
 * tv_google, have no field in the fragment and are held here only so their listeners can be
 * removed. unbind clears every fragment field, then detaches all seven listeners through the views
 * saved in this object, and refuses to run twice.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.views.ClearEditText;

public class Fragment_Login_ViewBinding implements Unbinder {
  private Fragment_Login target;

  /**
   * One field per clickable view, including the two without a fragment field, so each listener can
   * be detached in unbind.
   */
  private View viewTvPhone;

  private View viewTvLogin;

  private View viewTvForget;

  private View viewTvRegister;

  private View viewIvDelete;

  private View viewTvFacebook;

  private View viewTvGoogle;

  @UiThread
  public Fragment_Login_ViewBinding(final Fragment_Login target, View source) {
    this.target = target;

    View view;
    // tv_email and the two tip views are bound without listeners, so clicks on them never reach
    // OnClick through this class.
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    // findRequiredView throws when the id is absent, naming both the field and the method in the
    // message, so a layout lacking any bound id fails during binding rather than at first use.
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tv_phone' and method 'OnClick'");
    target.tv_phone = Utils.castView(view, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    viewTvPhone = view;
    // All seven listeners call the same OnClick, so the fragment must branch on the clicked view's
    // id; the debouncing wrapper ignores a repeated tap that arrives before the previous click has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'OnClick'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tv_forget' and method 'OnClick'");
    target.tv_forget = Utils.castView(view, R.id.tv_forget, "field 'tv_forget'", TextView.class);
    viewTvForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'OnClick'");
    target.tv_register = Utils.castView(view, R.id.tv_register, "field 'tv_register'", TextView.class);
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tv_email_tip = Utils.findRequiredViewAsType(source, R.id.tv_email_tip, "field 'tv_email_tip'", TextView.class);
    target.tv_pwd_tip = Utils.findRequiredViewAsType(source, R.id.tv_pwd_tip, "field 'tv_pwd_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'iv_delete' and method 'OnClick'");
    target.iv_delete = Utils.castView(view, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The three inputs use the project's ClearEditText type, and the cast fails if the layout
    // declares a different class for these ids.
    target.edText_email = Utils.findRequiredViewAsType(source, R.id.edText_email, "field 'edText_email'", ClearEditText.class);
    target.edText_phone = Utils.findRequiredViewAsType(source, R.id.edText_phone, "field 'edText_phone'", ClearEditText.class);
    target.edText_pwd = Utils.findRequiredViewAsType(source, R.id.edText_pwd, "field 'edText_pwd'", ClearEditText.class);
    target.cbPassword = Utils.findRequiredViewAsType(source, R.id.cbPassword, "field 'cbPassword'", CheckBox.class);
    // No field is assigned for this view, so the fragment can react to it only inside OnClick.
    view = Utils.findRequiredView(source, R.id.tv_facebook, "method 'OnClick'");
    viewTvFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_google, "method 'OnClick'");
    viewTvGoogle = view;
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
    Fragment_Login target = this.target;
    // A second unbind throws instead of running on a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_email = null;
    target.tv_phone = null;
    target.tv_login = null;
    target.tv_forget = null;
    target.tv_register = null;
    target.tv_email_tip = null;
    target.tv_pwd_tip = null;
    target.iv_delete = null;
    target.edText_email = null;
    target.edText_phone = null;
    target.edText_pwd = null;
    target.cbPassword = null;

    // The saved views are used here because the fragment's fields were nulled above, and
    // tv_facebook and tv_google never had fields.
    viewTvPhone.setOnClickListener(null);
    viewTvPhone = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewTvForget.setOnClickListener(null);
    viewTvForget = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewTvFacebook.setOnClickListener(null);
    viewTvFacebook = null;
    viewTvGoogle.setOnClickListener(null);
    viewTvGoogle = null;
  }
}
