/*
 * Wires FragmentContract's annotated fields and click handler to views in an inflated layout. The
 * constructor looks up each required view by id and assigns it to the fragment. It also attaches
 * debouncing click listeners to the transfer and exchange views, and both forward to
 * FragmentContract.OnClick. unbind clears those fields and listeners and may run once; a second
 * call throws IllegalStateException.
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

public class FragmentContract_ViewBinding implements Unbinder {
  private FragmentContract target;

  private View viewTransfer;

  private View viewExchange;

  @UiThread
  public FragmentContract_ViewBinding(FragmentContract target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted text
    // names the field in that message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvAssetPrice = Utils.findRequiredViewAsType(source, R.id.tv_asset_price, "field 'tvAssetPrice'", TextView.class);
    target.tvBtc = Utils.findRequiredViewAsType(source, R.id.tv_btc, "field 'tvBtc'", TextView.class);
    target.cb_bit = Utils.findRequiredViewAsType(source, R.id.cb_bit, "field 'cb_bit'", CheckBox.class);
    target.cb_funds = Utils.findRequiredViewAsType(source, R.id.cb_funds, "field 'cb_funds'", CheckBox.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_nodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    viewTransfer = Utils.findRequiredView(source, R.id.ll_transfer, "method 'OnClick'");
    // The debouncing listener drops rapid repeat clicks before forwarding to OnClick.
    viewTransfer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    viewExchange = Utils.findRequiredView(source, R.id.ll_exchange, "method 'OnClick'");
    viewExchange.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and then nulled, so a second unbind finds null and throws.
    FragmentContract target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvAssetPrice = null;
    target.tvBtc = null;
    target.cb_bit = null;
    target.cb_funds = null;
    target.et_search = null;
    target.iv_nodata = null;

    // Listeners are removed so the views no longer hold references to the fragment.
    viewTransfer.setOnClickListener(null);
    viewTransfer = null;
    viewExchange.setOnClickListener(null);
    viewExchange = null;
  }
}
