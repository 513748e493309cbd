/*
 * Binds a Fragment_Setting's view fields and click handling to views found under a given root
 * view, and later undoes that binding. The constructor looks up each view by id, stores the typed
 * ones in the fragment's fields, and sends clicks on four of them to the fragment's single
 * onViewClicked method through debouncing listeners. The binding keeps the fragment and those four
 * clickable views so that unbind can clear the fields and detach every listener. Unbind works only
 * once.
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

public class Fragment_Setting_ViewBinding implements Unbinder {
  private Fragment_Setting fragment;

  private View ivDeleteView;

  private View llSetView;

  private View llCurrView;

  private View llColorView;

  @UiThread
  public Fragment_Setting_ViewBinding(final Fragment_Setting fragment, View source) {
    this.fragment = fragment;

    View view;
    // findRequiredView throws if source has no view with this id; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    fragment.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // All four listeners call the same onViewClicked, so the fragment tells the views apart by the
    // clicked view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
    fragment.tvLan = Utils.findRequiredViewAsType(source, R.id.tv_lan, "field 'tvLan'", TextView.class);
    fragment.tvCurr = Utils.findRequiredViewAsType(source, R.id.tv_curr, "field 'tvCurr'", TextView.class);
    fragment.tvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tvColor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_set, "field 'llSet' and method 'onViewClicked'");
    fragment.llSet = Utils.castView(view, R.id.ll_set, "field 'llSet'", RelativeLayout.class);
    llSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
    fragment.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // ll_curr and ll_color have no fragment field; only their listener is set, and the view is
    // kept here so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.ll_curr, "method 'onViewClicked'");
    llCurrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_color, "method 'onViewClicked'");
    llColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_Setting fragment = this.fragment;
    // A null fragment means unbind already ran, so a second call throws.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.ivDelete = null;
    fragment.tvLan = null;
    fragment.tvCurr = null;
    fragment.tvColor = null;
    fragment.llSet = null;
    fragment.tvVersion = null;

    // Listeners are removed so these views stop holding the fragment through the anonymous
    // listener classes.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    llSetView.setOnClickListener(null);
    llSetView = null;
    llCurrView.setOnClickListener(null);
    llCurrView = null;
    llColorView.setOnClickListener(null);
    llColorView = null;
  }
}
