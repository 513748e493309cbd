/*
 * Binds Fragment_Security's views in ButterKnife style. The constructor looks up each view by id
 * in source, stores it in the fragment's fields, and gives the clickable ones debounced listeners
 * that forward to onViewClicked. unbind reverses this and may run only once.
 */
package com.lanvetec.pro.personinfo.fragment;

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
import com.lanvetec.pro.views.SwitchView;

public class Fragment_Security_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the flag that the bindings are already cleared.
   */
  private Fragment_Security target;

  /**
   * These references exist so unbind can detach the listeners. ll_change_pwd and ll_sms have no
   * field on the fragment, so changePwdView and smsView are the only handles to those rows.
   */
  private View ivDeleteView;
  private View llIdentityView;
  private View rlGooVerView;
  private View changePwdView;
  private View smsView;

  @UiThread
  public Fragment_Security_ViewBinding(final Fragment_Security target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // The debouncing listener ignores a repeat click that arrives before it has re-enabled itself,
    // so quick double taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvIdentity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tvIdentity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_identity, "field 'llIdentity' and method 'onViewClicked'");
    target.llIdentity = Utils.castView(view, R.id.ll_identity, "field 'llIdentity'", RelativeLayout.class);
    llIdentityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGooVer = Utils.findRequiredViewAsType(source, R.id.tv_goo_ver, "field 'tvGooVer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_goo_ver, "field 'rlGooVer' and method 'onViewClicked'");
    target.rlGooVer = Utils.castView(view, R.id.ll_goo_ver, "field 'rlGooVer'", RelativeLayout.class);
    rlGooVerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSms = Utils.findRequiredViewAsType(source, R.id.tv_sms, "field 'tvSms'", TextView.class);
    target.tv_ver = Utils.findRequiredViewAsType(source, R.id.tv_ver, "field 'tv_ver'", TextView.class);
    target.sw_view = Utils.findRequiredViewAsType(source, R.id.sw_view, "field 'sw_view'", SwitchView.class);
    // This view is bound only for its click handler, so no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.ll_change_pwd, "method 'onViewClicked'");
    changePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sms, "method 'onViewClicked'");
    smsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_Security target = this.target;
    // A second call to unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.tvIdentity = null;
    target.llIdentity = null;
    target.tvGooVer = null;
    target.rlGooVer = null;
    target.tvSms = null;
    target.tv_ver = null;
    target.sw_view = null;

    // Passing null removes whatever listener the view holds, including the one onEventReceived
    // sets on llIdentity.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    llIdentityView.setOnClickListener(null);
    llIdentityView = null;
    rlGooVerView.setOnClickListener(null);
    rlGooVerView = null;
    changePwdView.setOnClickListener(null);
    changePwdView = null;
    smsView.setOnClickListener(null);
    smsView = null;
  }
}
