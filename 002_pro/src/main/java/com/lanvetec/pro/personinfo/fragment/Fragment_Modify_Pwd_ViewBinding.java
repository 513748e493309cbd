/*
 * Connects Fragment_Modify_Pwd to its layout. The constructor finds each required view by id,
 * stores it in the matching fragment field and sends clicks on the close, send and submit views to
 * the fragment's onViewClicked. unbind reverses this once: it clears the fields and detaches the
 * three click listeners, and a second call throws.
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

public class Fragment_Modify_Pwd_ViewBinding implements Unbinder {
  private Fragment_Modify_Pwd target;

  /**
   * These views are kept only so that unbind can remove their click listeners later.
   */
  private View deleteClickView;
  private View sendClickView;
  private View nextClickView;

  @UiThread
  public Fragment_Modify_Pwd_ViewBinding(final Fragment_Modify_Pwd target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    deleteClickView = view;
    // All three clickable views share the one onViewClicked handler, which tells them apart by
    // view id. The debouncing listener drops a repeat click that arrives while an earlier one is
    // still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.edTextCode = Utils.findRequiredViewAsType(source, R.id.edText_code, "field 'edTextCode'", ClearEditText.class);
    target.tvValidate = Utils.findRequiredViewAsType(source, R.id.tv_validate, "field 'tvValidate'", TextView.class);
    target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tvPwd'", TextView.class);
    target.tvPwd2 = Utils.findRequiredViewAsType(source, R.id.tv_pwd_2, "field 'tvPwd2'", TextView.class);
    target.tvPwdConfirm = Utils.findRequiredViewAsType(source, R.id.tv_pwd_confirm, "field 'tvPwdConfirm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    sendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.edTextPwd = Utils.findRequiredViewAsType(source, R.id.edText_pwd, "field 'edTextPwd'", ClearEditText.class);
    target.edTextNewPwd = Utils.findRequiredViewAsType(source, R.id.edText_new_pwd, "field 'edTextNewPwd'", ClearEditText.class);
    target.edTextConfirmPwd = Utils.findRequiredViewAsType(source, R.id.edText_confirm_pwd, "field 'edTextConfirmPwd'", ClearEditText.class);
    target.cbPassword = Utils.findRequiredViewAsType(source, R.id.cbPassword, "field 'cbPassword'", CheckBox.class);
    target.cbNewPassword = Utils.findRequiredViewAsType(source, R.id.cb_new_password, "field 'cbNewPassword'", CheckBox.class);
    target.cbConfirmPassword = Utils.findRequiredViewAsType(source, R.id.cb_confirm_password, "field 'cbConfirmPassword'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Clearing target first makes this a one-time call, because a second call finds null and throws.
   * Nulling the fragment's view fields is the reason the fragment's countdown code checks tvSend
   * for null.
   */
  @Override
  @CallSuper
  public void unbind() {
    Fragment_Modify_Pwd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.edTextCode = null;
    target.tvValidate = null;
    target.tvPwd = null;
    target.tvPwd2 = null;
    target.tvPwdConfirm = null;
    target.tvSend = null;
    target.edTextPwd = null;
    target.edTextNewPwd = null;
    target.edTextConfirmPwd = null;
    target.cbPassword = null;
    target.cbNewPassword = null;
    target.cbConfirmPassword = null;
    target.tvNext = null;

    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    sendClickView.setOnClickListener(null);
    sendClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
  }
}
