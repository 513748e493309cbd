/*
 * Binds FragmentAssets' views and click handlers to a root view, and later clears them. The
 * constructor looks up each required view by id and stores it in the matching fragment field. Taps
 * on the transfer and exchange rows go through debouncing listeners to the fragment's OnClick.
 * unbind nulls those fields, detaches the listeners, and may be called only once.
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

public class FragmentAssets_ViewBinding implements Unbinder {
  private FragmentAssets target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View transferView;

  private View exchangeView;

  @UiThread
  public FragmentAssets_ViewBinding(final FragmentAssets target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description string names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvAssetPrice = Utils.findRequiredViewAsType(source, R.id.tv_asset_price, "field 'tvAssetPrice'", TextView.class);
    target.tvBtc = Utils.findRequiredViewAsType(source, R.id.tv_btc, "field 'tvBtc'", TextView.class);
    target.cb_bit = Utils.findRequiredViewAsType(source, R.id.cb_bit, "field 'cb_bit'", CheckBox.class);
    target.cb_funds = Utils.findRequiredViewAsType(source, R.id.cb_funds, "field 'cb_funds'", CheckBox.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_nodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_transfer, "method 'OnClick'");
    transferView = view;
    // The debouncing listener filters out rapid repeat taps before forwarding to OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_exchange, "method 'OnClick'");
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAssets target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvAssetPrice = null;
    target.tvBtc = null;
    target.cb_bit = null;
    target.cb_funds = null;
    target.et_search = null;
    target.iv_nodata = null;

    // Detaching the listeners stops them from calling into the fragment after unbinding.
    transferView.setOnClickListener(null);
    transferView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
  }
}
