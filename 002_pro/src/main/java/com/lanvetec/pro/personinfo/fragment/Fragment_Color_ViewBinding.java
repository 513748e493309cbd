/*
 * Wires Fragment_Color to its inflated layout. The constructor looks up each required view by id
 * and stores it in the fragment's package-visible fields. Clicks on the close button and on both
 * colour rows are routed to onViewClicked through DebouncingOnClickListener, which drops rapid
 * repeat taps. The three clickable views are also kept here so unbind can detach their listeners.
 * unbind is meant to run once; a second call throws because target has already been cleared.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class Fragment_Color_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the marker that bindings are gone.
   */
  private Fragment_Color target;

  private View ivDeleteView;

  private View llRedView;

  private View rlGreenView;

  @UiThread
  public Fragment_Color_ViewBinding(final Fragment_Color target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description string if the id is missing from the layout, so
    // a layout edit that drops one of these ids shows up at bind time, not at click time.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_red, "field 'llRed' and method 'onViewClicked'");
    target.llRed = Utils.castView(view, R.id.ll_red, "field 'llRed'", RelativeLayout.class);
    llRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The checkboxes get no listener here; they are changed only from the fragment's code.
    target.checkRed = Utils.findRequiredViewAsType(source, R.id.check_red, "field 'checkRed'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_green, "field 'rlGreen' and method 'onViewClicked'");
    target.rlGreen = Utils.castView(view, R.id.rl_green, "field 'rlGreen'", RelativeLayout.class);
    rlGreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.checkGreen = Utils.findRequiredViewAsType(source, R.id.check_green, "field 'checkGreen'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_Color target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call hits the check above and
    // throws.
    this.target = null;

    target.ivDelete = null;
    target.llRed = null;
    target.checkRed = null;
    target.rlGreen = null;
    target.checkGreen = null;

    // Listeners are removed so the views no longer hold a reference back to the fragment through
    // the click callbacks.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    llRedView.setOnClickListener(null);
    llRedView = null;
    rlGreenView.setOnClickListener(null);
    rlGreenView = null;
  }
}
