/*
 * Connects Fragment_Identify_Ver_Confirm to its inflated layout. The constructor looks up each
 * required view, assigns it to the fragment's field and routes the clicks of six views to the
 * fragment's single onViewClicked, which switches on the view id. unbind reverses this once: it
 * clears the fields and listeners and drops the fragment reference.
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

public class Fragment_Identify_Ver_Confirm_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private Fragment_Identify_Ver_Confirm target;

  /**
   * Clickable views are kept here so unbind can remove their listeners; tv_next has no field on
   * the fragment and is held only here.
   */
  private View ivDeleteView;
  private View ivIdentifyOnView;
  private View ivIdentifyBackView;
  private View ivTakeView;
  private View tvAgreeView;
  private View tvNextView;

  @UiThread
  public Fragment_Identify_Ver_Confirm_ViewBinding(final Fragment_Identify_Ver_Confirm target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field and method in that failure.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // Each debounced listener forwards to the same onViewClicked, so adding a clickable view also
    // needs a case in the fragment's switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_identify_on, "field 'ivIdentifyOn' and method 'onViewClicked'");
    target.ivIdentifyOn = Utils.castView(view, R.id.iv_identify_on, "field 'ivIdentifyOn'", ImageView.class);
    ivIdentifyOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_identify_back, "field 'ivIdentifyBack' and method 'onViewClicked'");
    target.ivIdentifyBack = Utils.castView(view, R.id.iv_identify_back, "field 'ivIdentifyBack'", ImageView.class);
    ivIdentifyBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take, "field 'ivTake' and method 'onViewClicked'");
    target.ivTake = Utils.castView(view, R.id.iv_take, "field 'ivTake'", ImageView.class);
    ivTakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The checkbox gets no click binding; the fragment reacts to it through its own checked-change
    // listener.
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
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    tvNextView = view;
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
    Fragment_Identify_Ver_Confirm target = this.target;
    // unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.ivIdentifyOn = null;
    target.ivIdentifyBack = null;
    target.ivTake = null;
    target.check = null;
    target.tv_agree = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listeners.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    ivIdentifyOnView.setOnClickListener(null);
    ivIdentifyOnView = null;
    ivIdentifyBackView.setOnClickListener(null);
    ivIdentifyBackView = null;
    ivTakeView.setOnClickListener(null);
    ivTakeView = null;
    tvAgreeView.setOnClickListener(null);
    tvAgreeView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
