/*
 * Connects ETFChooseFragment's annotated fields to views in the inflated layout and routes taps on
 * the three sort headers to its OnClick method. The constructor binds the views and the unbind
 * method releases them again, each exactly once.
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

public class ETFChooseFragment_ViewBinding implements Unbinder {
  private ETFChooseFragment target;

  private View viewVolume;

  private View viewPrice;

  private View viewCharge;

  /**
   * Each lookup fails with an exception naming the field if the id is missing from the layout. The
   * three header views are also kept here so their listeners can be removed in unbind.
   */
  @UiThread
  public ETFChooseFragment_ViewBinding(final ETFChooseFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    viewVolume = Utils.findRequiredView(source, R.id.ll_volume, "field 'llVolume' and method 'OnClick'");
    target.llVolume = Utils.castView(viewVolume, R.id.ll_volume, "field 'llVolume'", LinearLayout.class);
    // ButterKnife's debouncing listener suppresses rapid repeat taps, so a quick double tap does
    // not advance the sort cycle twice.
    viewVolume.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    viewPrice = Utils.findRequiredView(source, R.id.ll_price, "field 'llPrice' and method 'OnClick'");
    target.llPrice = Utils.castView(viewPrice, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
    viewPrice.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    viewCharge = Utils.findRequiredView(source, R.id.ll_charge, "field 'llCharge' and method 'OnClick'");
    target.llCharge = Utils.castView(viewCharge, R.id.ll_charge, "field 'llCharge'", LinearLayout.class);
    viewCharge.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The arrow images and the remaining containers are bound only as fields and carry no
    // listeners.
    target.ivVolume = Utils.findRequiredViewAsType(source, R.id.iv_volume, "field 'ivVolume'", ImageView.class);
    target.ivPrice = Utils.findRequiredViewAsType(source, R.id.iv_price, "field 'ivPrice'", ImageView.class);
    target.ivCharge = Utils.findRequiredViewAsType(source, R.id.iv_charge, "field 'ivCharge'", ImageView.class);
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
    target.ll_sort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'll_sort'", LinearLayout.class);
  }

  /**
   * Clears every bound field on the fragment and detaches the three click listeners, so the
   * fragment holds no views after this.
   */
  @Override
  @CallSuper
  public void unbind() {
    ETFChooseFragment target = this.target;
    // Calling unbind a second time throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llVolume = null;
    target.llPrice = null;
    target.llCharge = null;
    target.ivVolume = null;
    target.ivPrice = null;
    target.ivCharge = null;
    target.ll_nodata = null;
    target.ll_sort = null;

    // Removing the listeners stops the header views from calling back into the fragment once it is
    // unbound.
    viewVolume.setOnClickListener(null);
    viewVolume = null;
    viewPrice.setOnClickListener(null);
    viewPrice = null;
    viewCharge.setOnClickListener(null);
    viewCharge = null;
  }
}
