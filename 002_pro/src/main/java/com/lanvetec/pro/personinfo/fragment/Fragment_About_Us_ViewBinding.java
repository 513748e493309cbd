/*
 * Connects a Fragment_About_Us to its inflated layout: it looks up the five text views by id and
 * stores them in the fragment's fields, and sends clicks on four link texts and three notice rows
 * to onViewClicked. It keeps each clicked view so unbind can detach the listeners afterwards. The
 * constructor is meant to run once on the UI thread, and unbind only once after it.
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

public class Fragment_About_Us_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks this binding as already cleared.
   */
  private Fragment_About_Us target;

  /**
   * Each clickable view is held here only so unbind can remove its listener.
   */
  private View viewTvWeb;

  private View viewTvTwitter;

  private View viewTvFb;

  private View viewTvTg;

  private View viewRlServer;

  private View viewRlSafe;

  private View viewRlSelf;

  @UiThread
  public Fragment_About_Us_ViewBinding(final Fragment_About_Us target, View source) {
    this.target = target;

    View view;
    // The version text gets a field but no click listener.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // The description string names the field and method in the error ButterKnife raises when the
    // id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.tv_web, "field 'tvWeb' and method 'onViewClicked'");
    target.tvWeb = Utils.castView(view, R.id.tv_web, "field 'tvWeb'", TextView.class);
    viewTvWeb = view;
    // ButterKnife's debouncing listener ignores a click that arrives while a previous bound click
    // is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_twitter, "field 'tvTwitter' and method 'onViewClicked'");
    target.tvTwitter = Utils.castView(view, R.id.tv_twitter, "field 'tvTwitter'", TextView.class);
    viewTvTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fb, "field 'tvFb' and method 'onViewClicked'");
    target.tvFb = Utils.castView(view, R.id.tv_fb, "field 'tvFb'", TextView.class);
    viewTvFb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tg, "field 'tvTg' and method 'onViewClicked'");
    target.tvTg = Utils.castView(view, R.id.tv_tg, "field 'tvTg'", TextView.class);
    viewTvTg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The notice rows have no field in the fragment, so only the view reference is kept.
    view = Utils.findRequiredView(source, R.id.rl_server, "method 'onViewClicked'");
    viewRlServer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_safe, "method 'onViewClicked'");
    viewRlSafe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_self, "method 'onViewClicked'");
    viewRlSelf = view;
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
    Fragment_About_Us target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding on to views of a layout that is gone.
    target.tvVersion = null;
    target.tvWeb = null;
    target.tvTwitter = null;
    target.tvFb = null;
    target.tvTg = null;

    // Removing each listener drops the anonymous listener's reference to the fragment.
    viewTvWeb.setOnClickListener(null);
    viewTvWeb = null;
    viewTvTwitter.setOnClickListener(null);
    viewTvTwitter = null;
    viewTvFb.setOnClickListener(null);
    viewTvFb = null;
    viewTvTg.setOnClickListener(null);
    viewTvTg = null;
    viewRlServer.setOnClickListener(null);
    viewRlServer = null;
    viewRlSafe.setOnClickListener(null);
    viewRlSafe = null;
    viewRlSelf.setOnClickListener(null);
    viewRlSelf = null;
  }
}
