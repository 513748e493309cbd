/*
 * Binds TabFragment's views and header taps to the layout. The constructor looks up each required
 * view by id and casts it into the fragment's field. It routes clicks on the three header layouts
 * to TabFragment.OnClick and keeps those three views, so unbind can later drop their click
 * listeners and null every bound field.
 */
package com.lanvetec.pro.fragment.childfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class TabFragment_ViewBinding implements Unbinder {
  private TabFragment target;

  /**
   * Held only so unbind can remove the click listeners set here.
   */
  private View llVolumeView;
  private View llPriceView;
  private View llChargeView;

  @UiThread
  public TabFragment_ViewBinding(final TabFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // findRequiredView fails with an error naming this field and method when the id is absent from
    // the layout, so binding stops here if ll_volume is missing.
    view = Utils.findRequiredView(source, R.id.ll_volume, "field 'llVolume' and method 'OnClick'");
    target.llVolume = Utils.castView(view, R.id.ll_volume, "field 'llVolume'", LinearLayout.class);
    llVolumeView = view;
    // ButterKnife's debouncing listener drops taps that arrive in quick succession before
    // forwarding the view to OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_price, "field 'llPrice' and method 'OnClick'");
    target.llPrice = Utils.castView(view, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
    llPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_charge, "field 'llCharge' and method 'OnClick'");
    target.llCharge = Utils.castView(view, R.id.ll_charge, "field 'llCharge'", LinearLayout.class);
    llChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.ivVolume = Utils.findRequiredViewAsType(source, R.id.iv_volume, "field 'ivVolume'", ImageView.class);
    target.ivPrice = Utils.findRequiredViewAsType(source, R.id.iv_price, "field 'ivPrice'", ImageView.class);
    target.ivCharge = Utils.findRequiredViewAsType(source, R.id.iv_charge, "field 'ivCharge'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llVolume = null;
    target.llPrice = null;
    target.llCharge = null;
    target.ivVolume = null;
    target.ivPrice = null;
    target.ivCharge = null;

    // Removing the listeners stops later taps from reaching a fragment whose view fields are now
    // null.
    llVolumeView.setOnClickListener(null);
    llVolumeView = null;
    llPriceView.setOnClickListener(null);
    llPriceView = null;
    llChargeView.setOnClickListener(null);
    llChargeView = null;
  }
}
