/*
 * Binds the views of the forgot-password layout to the fields of Fragment_Forget_Pwd and wires its
 * five clickable views to onViewClicked. The constructor runs once against the inflated layout and
 * fails if a required id is missing or has the wrong type. unbind clears every field and removes
 * the click listeners, and a second unbind throws.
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

public class Fragment_Forget_Pwd_ViewBinding implements Unbinder {
  private Fragment_Forget_Pwd target;

  /**
   * The five clickable views are kept here as well as in the target's fields, so unbind can still
   * remove their listeners after it has set those fields to null.
   */
  private View viewDelete;

  private View viewPFind;

  private View viewSend;

  private View viewNext;

  private View viewArea;

  @UiThread
  public Fragment_Forget_Pwd_ViewBinding(final Fragment_Forget_Pwd target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewDelete = view;
    // Every click is forwarded through a DebouncingOnClickListener, so rapid repeat taps are
    // filtered before onViewClicked runs its switch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handlers are looked up and cast in one step.
    target.tvEFind = Utils.findRequiredViewAsType(source, R.id.tv_e_find, "field 'tvEFind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_p_find, "field 'tvPFind' and method 'onViewClicked'");
    target.tvPFind = Utils.castView(view, R.id.tv_p_find, "field 'tvPFind'", TextView.class);
    viewPFind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEmailTip = Utils.findRequiredViewAsType(source, R.id.tv_email_tip, "field 'tvEmailTip'", TextView.class);
    target.tvValidate = Utils.findRequiredViewAsType(source, R.id.tv_validate, "field 'tvValidate'", TextView.class);
    target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tvPwd'", TextView.class);
    target.tvPwd2 = Utils.findRequiredViewAsType(source, R.id.tv_pwd_2, "field 'tvPwd2'", TextView.class);
    target.cbPassword = Utils.findRequiredViewAsType(source, R.id.cbPassword, "field 'cbPassword'", CheckBox.class);
    target.cbConfirmPassword = Utils.findRequiredViewAsType(source, R.id.cb_confirm_password, "field 'cbConfirmPassword'", CheckBox.class);
    target.edTextEmail = Utils.findRequiredViewAsType(source, R.id.edText_email, "field 'edTextEmail'", ClearEditText.class);
    target.edTextPhone = Utils.findRequiredViewAsType(source, R.id.edText_phone, "field 'edTextPhone'", ClearEditText.class);
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    target.edTextCode = Utils.findRequiredViewAsType(source, R.id.edText_code, "field 'edTextCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edTextPwd = Utils.findRequiredViewAsType(source, R.id.edText_pwd, "field 'edTextPwd'", ClearEditText.class);
    target.edTextConfirmPwd = Utils.findRequiredViewAsType(source, R.id.edText_confirm_pwd, "field 'edTextConfirmPwd'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    viewArea = view;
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
    Fragment_Forget_Pwd target = this.target;
    // Setting target to null right after this check is what makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the fragment sees null views, which is why its countdown callbacks check
    // tvSend before using it.
    target.ivDelete = null;
    target.tvEFind = null;
    target.tvPFind = null;
    target.tvEmailTip = null;
    target.tvValidate = null;
    target.tvPwd = null;
    target.tvPwd2 = null;
    target.cbPassword = null;
    target.cbConfirmPassword = null;
    target.edTextEmail = null;
    target.edTextPhone = null;
    target.ll_phone = null;
    target.edTextCode = null;
    target.tvSend = null;
    target.edTextPwd = null;
    target.edTextConfirmPwd = null;
    target.tvNext = null;
    target.tvArea = null;

    // The listeners are removed through the saved references, because the target's own fields were
    // set to null above.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewPFind.setOnClickListener(null);
    viewPFind = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewArea.setOnClickListener(null);
    viewArea = null;
  }
}
