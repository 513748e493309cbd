/*
 * Connects MyFragment's fields and click handler to the inflated layout. The constructor looks up
 * each id in the source view, casts it, and stores it into the fragment. For the eleven ids listed
 * in the fragment's @OnClick, it also installs a listener that forwards to onViewClicked and keeps
 * the view so unbind can detach that listener. unbind nulls every field and listener, and may be
 * called only once per binding.
 */
package com.lanvetec.pro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null at the start of unbind, so a second unbind finds
   * null and throws.
   */
  private MyFragment target;

  /**
   * These view references exist only so unbind can remove the click listeners it installed.
   */
  private View llLoginView;

  private View llSetView;

  private View rlNewView;

  private View rlSecurityView;

  private View rlOrderView;

  private View rlFriendView;

  private View rlLogoutView;

  private View rlRatView;

  private View rlHelpView;

  private View rlDeviceView;

  private View ivBackView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_login, "field 'll_login' and method 'onViewClicked'");
    target.ll_login = Utils.castView(view, R.id.ll_login, "field 'll_login'", LinearLayout.class);
    llLoginView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap opens one screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The head image is bound as a field only; it is not among the clicked ids.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_set, "field 'll_set' and method 'onViewClicked'");
    target.ll_set = Utils.castView(view, R.id.ll_set, "field 'll_set'", RelativeLayout.class);
    llSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_new, "field 'rl_new' and method 'onViewClicked'");
    target.rl_new = Utils.castView(view, R.id.rl_new, "field 'rl_new'", RelativeLayout.class);
    rlNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_security, "field 'rl_security' and method 'onViewClicked'");
    target.rl_security = Utils.castView(view, R.id.rl_security, "field 'rl_security'", RelativeLayout.class);
    rlSecurityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order, "field 'rl_order' and method 'onViewClicked'");
    target.rl_order = Utils.castView(view, R.id.rl_order, "field 'rl_order'", RelativeLayout.class);
    rlOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_friend, "field 'rl_friend' and method 'onViewClicked'");
    target.rl_friend = Utils.castView(view, R.id.rl_friend, "field 'rl_friend'", RelativeLayout.class);
    rlFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rat, "field 'rl_rat' and method 'onViewClicked'");
    target.rl_rat = Utils.castView(view, R.id.rl_rat, "field 'rl_rat'", RelativeLayout.class);
    rlRatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "field 'rl_help' and method 'onViewClicked'");
    target.rl_help = Utils.castView(view, R.id.rl_help, "field 'rl_help'", RelativeLayout.class);
    rlHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_device, "field 'rl_device' and method 'onViewClicked'");
    target.rl_device = Utils.castView(view, R.id.rl_device, "field 'rl_device'", RelativeLayout.class);
    rlDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_logout, "field 'rl_logout' and method 'onViewClicked'");
    target.rl_logout = Utils.castView(view, R.id.rl_logout, "field 'rl_logout'", RelativeLayout.class);
    rlLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three text views get no listener; the fragment only sets and reads their text.
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvVCode = Utils.findRequiredViewAsType(source, R.id.tv_v_code, "field 'tvVCode'", TextView.class);
    // The back button has no field in the fragment; it is looked up only to attach the click
    // listener that finishes the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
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
    MyFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each fragment field this binding assigned, in the same set the constructor filled.
    target.ll_login = null;
    target.iv_head = null;
    target.ll_set = null;
    target.rl_new = null;
    target.rl_security = null;
    target.rl_order = null;
    target.rl_friend = null;
    target.rl_rat = null;
    target.rl_help = null;
    target.rl_device = null;
    target.rl_logout = null;
    target.tvLogin = null;
    target.tvAccount = null;
    target.tvVCode = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listeners that capture target.
    llLoginView.setOnClickListener(null);
    llLoginView = null;
    llSetView.setOnClickListener(null);
    llSetView = null;
    rlNewView.setOnClickListener(null);
    rlNewView = null;
    rlSecurityView.setOnClickListener(null);
    rlSecurityView = null;
    rlOrderView.setOnClickListener(null);
    rlOrderView = null;
    rlFriendView.setOnClickListener(null);
    rlFriendView = null;
    rlRatView.setOnClickListener(null);
    rlRatView = null;
    rlHelpView.setOnClickListener(null);
    rlHelpView = null;
    rlDeviceView.setOnClickListener(null);
    rlDeviceView = null;
    rlLogoutView.setOnClickListener(null);
    rlLogoutView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
