/*
 * Connects FragmentCash to its inflated layout using Butter Knife. The constructor stores seven
 * required views in the fragment's fields and attaches debounced click listeners to ll_transfer
 * and ll_exchange, which both call the fragment's OnClick. unbind nulls the fields, detaches both
 * listeners, and throws if called twice.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class FragmentCash_ViewBinding implements Unbinder {
  private FragmentCash target;

  /**
   * Kept only so unbind can detach the listener; this view is not stored on the fragment.
   */
  private View llTransferView;

  private View llExchangeView;

  @UiThread
  public FragmentCash_ViewBinding(final FragmentCash target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the id is missing or the view is not of
    // the given class, so the fragment never sees a null or mistyped field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvAssetPrice = Utils.findRequiredViewAsType(source, R.id.tv_asset_price, "field 'tvAssetPrice'", TextView.class);
    target.tvBtc = Utils.findRequiredViewAsType(source, R.id.tv_btc, "field 'tvBtc'", TextView.class);
    target.cb_bit = Utils.findRequiredViewAsType(source, R.id.cb_bit, "field 'cb_bit'", CheckBox.class);
    target.cb_funds = Utils.findRequiredViewAsType(source, R.id.cb_funds, "field 'cb_funds'", CheckBox.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_nodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    // The two layouts are looked up only to receive clicks. FragmentCash routes both clicks
    // through the switch in its single OnClick method.
    view = Utils.findRequiredView(source, R.id.ll_transfer, "method 'OnClick'");
    llTransferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_exchange, "method 'OnClick'");
    llExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCash target = this.target;
    // target doubles as the bound flag, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvAssetPrice = null;
    target.tvBtc = null;
    target.cb_bit = null;
    target.cb_funds = null;
    target.et_search = null;
    target.iv_nodata = null;

    // Detaching the listeners stops a retained view from calling OnClick on a fragment whose
    // fields are now null.
    llTransferView.setOnClickListener(null);
    llTransferView = null;
    llExchangeView.setOnClickListener(null);
    llExchangeView = null;
  }
}
