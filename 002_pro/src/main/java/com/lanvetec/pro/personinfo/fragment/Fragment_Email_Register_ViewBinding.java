/*
 * Wires a registration fragment to its layout. The constructor looks up every required view by ID,
 * casts it and stores it in the fragment's fields, and sends taps on seven of those views to the
 * fragment's single onViewClicked(View) handler. Each clickable view is also kept in a field of
 * this object so that unbind() can later detach its listener. The constructor must run on the UI
 * thread after the layout has been inflated. unbind() may be called only once, and afterwards the
 * fragment's view fields are null.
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

public class Fragment_Email_Register_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. unbind() sets it to null, and a null value is how a second
   * unbind() call is detected.
   */
  private Fragment_Email_Register target;

  /**
   * Each view that gets a click listener is held here separately. The fragment has no field for
   * tv_login, and unbind() must reach every listener to remove it.
   */
  private View ivDeleteView;
  private View tvPRegisterView;
  private View tvAreaView;
  private View tvNextView;
  private View tvAgreeView;
  private View tvServiceView;
  private View tvLoginView;

  @UiThread
  public Fragment_Email_Register_ViewBinding(Fragment_Email_Register target, View source) {
    this.target = target;

    View view;
    // If the ID is absent from the layout, findRequiredView throws an exception whose message
    // names the field and method from the description string. A layout change that drops a view
    // therefore fails here, not later as a null dereference. castView then checks that the view is
    // an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // Each listener captures the constructor's target parameter, not the field, so it keeps
    // calling the fragment until unbind() removes it. The debouncing base class drops repeated
    // taps that arrive before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEmailTip = Utils.findRequiredViewAsType(source, R.id.tv_email_tip, "field 'tvEmailTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_p_register, "field 'tvPRegister' and method 'onViewClicked'");
    target.tvPRegister = Utils.castView(view, R.id.tv_p_register, "field 'tvPRegister'", TextView.class);
    tvPRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tvPwd'", TextView.class);
    target.tv_invite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tv_invite'", TextView.class);
    target.edTextEmail = Utils.findRequiredViewAsType(source, R.id.edText_email, "field 'edTextEmail'", ClearEditText.class);
    target.edTextPhone = Utils.findRequiredViewAsType(source, R.id.edText_phone, "field 'edTextPhone'", ClearEditText.class);
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    tvAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edTextInvite = Utils.findRequiredViewAsType(source, R.id.edText_invite, "field 'edTextInvite'", ClearEditText.class);
    target.edTextPwd = Utils.findRequiredViewAsType(source, R.id.edText_pwd, "field 'edTextPwd'", ClearEditText.class);
    target.ll_pwd_tip = Utils.findRequiredViewAsType(source, R.id.ll_pwd_tip, "field 'll_pwd_tip'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbPassword = Utils.findRequiredViewAsType(source, R.id.cbPassword, "field 'cbPassword'", CheckBox.class);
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
    view = Utils.findRequiredView(source, R.id.tv_service, "field 'tv_service' and method 'onViewClicked'");
    target.tv_service = Utils.castView(view, R.id.tv_service, "field 'tv_service'", TextView.class);
    tvServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a listener is bound for this ID and the fragment gets no field for it, so onViewClicked
    // must recognise this view by v.getId().
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    tvLoginView = view;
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
    Fragment_Email_Register target = this.target;
    // Clearing target on the first call makes any second unbind() throw instead of silently
    // repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.tvEmailTip = null;
    target.tvPRegister = null;
    target.tvPwd = null;
    target.tv_invite = null;
    target.edTextEmail = null;
    target.edTextPhone = null;
    target.ll_phone = null;
    target.tvArea = null;
    target.edTextInvite = null;
    target.edTextPwd = null;
    target.ll_pwd_tip = null;
    target.tvNext = null;
    target.cbPassword = null;
    target.check = null;
    target.tv_agree = null;
    target.tv_service = null;

    // Removing the listeners breaks the references from the views to the fragment that the
    // anonymous listener classes hold, so taps after unbinding no longer reach onViewClicked.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvPRegisterView.setOnClickListener(null);
    tvPRegisterView = null;
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvAgreeView.setOnClickListener(null);
    tvAgreeView = null;
    tvServiceView.setOnClickListener(null);
    tvServiceView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
