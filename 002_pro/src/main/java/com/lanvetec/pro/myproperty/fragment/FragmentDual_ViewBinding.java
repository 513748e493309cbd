/*
 * Binds FragmentDual's list, header texts, filter checkboxes, search box and empty-state image
 * from its inflated layout. It also wires three layout rows to the fragment's OnClick(View), which
 * branches on view id. The typed lookups fill the fragment's fields, while the three click-only
 * rows are kept privately so that unbind can detach their listeners. unbind clears every reference
 * and throws if it is called a second time.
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

public class FragmentDual_ViewBinding implements Unbinder {
  private FragmentDual target;

  private View transferView;
  private View exchangeView;
  private View financeView;

  @UiThread
  public FragmentDual_ViewBinding(final FragmentDual target, View source) {
    this.target = target;

    View view;
    // Every id must be present in source with the declared class, or the lookup throws.
    // FragmentDual's listener setup dereferences these fields, so binding has to be complete
    // before that setup runs.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvAssetPrice = Utils.findRequiredViewAsType(source, R.id.tv_asset_price, "field 'tvAssetPrice'", TextView.class);
    target.tvBtc = Utils.findRequiredViewAsType(source, R.id.tv_btc, "field 'tvBtc'", TextView.class);
    target.cb_bit = Utils.findRequiredViewAsType(source, R.id.cb_bit, "field 'cb_bit'", CheckBox.class);
    target.cb_funds = Utils.findRequiredViewAsType(source, R.id.cb_funds, "field 'cb_funds'", CheckBox.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_nodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    // ll_transfer, ll_exchange and ll_finance have no field on the fragment; these references
    // exist only so that their listeners can be removed later.
    view = Utils.findRequiredView(source, R.id.ll_transfer, "method 'OnClick'");
    transferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_exchange, "method 'OnClick'");
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_finance, "method 'OnClick'");
    financeView = view;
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
    FragmentDual target = this.target;
    // The second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvAssetPrice = null;
    target.tvBtc = null;
    target.cb_bit = null;
    target.cb_funds = null;
    target.et_search = null;
    target.iv_nodata = null;

    // Listeners are detached before the references are dropped, so the rows stop holding objects
    // that capture the fragment.
    transferView.setOnClickListener(null);
    transferView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
    financeView.setOnClickListener(null);
    financeView = null;
  }
}
