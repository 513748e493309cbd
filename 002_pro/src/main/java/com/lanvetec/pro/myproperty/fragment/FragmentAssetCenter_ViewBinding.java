/*
 * Binds FragmentAssetCenter's text, list, layout and refresh views from the inflated layout and
 * routes clicks on six of them to its OnClick method. The constructor looks up every view and
 * casts each to its field's type. It also keeps the clickable views so unbind can detach their
 * listeners. unbind may run once: it nulls the fragment's fields, removes the click listeners and
 * drops the stored views.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentAssetCenter_ViewBinding implements Unbinder {
  private FragmentAssetCenter target;

  /**
   * The clickable views are held here so unbind can still reach them after the fragment's fields
   * are nulled.
   */
  private View ivDeleteView;

  private View tvTypeView;

  private View tvBitView;

  private View llWithdrawView;

  private View llTransferView;

  private View llDepositView;

  @UiThread
  public FragmentAssetCenter_ViewBinding(final FragmentAssetCenter target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are separate steps so the same found view can fill the field and also take
    // the click listener. Either step throws if the id is missing or the type differs.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'OnClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // ButterKnife's DebouncingOnClickListener drops repeat clicks that come in quick succession.
    // All six clickable views call the same target.OnClick and pass it the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // The list gets no click binding, so only its field is set.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'OnClick'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
    tvTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bit, "field 'tvBit' and method 'OnClick'");
    target.tvBit = Utils.castView(view, R.id.tv_bit, "field 'tvBit'", TextView.class);
    tvBitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // These display-only views get fields but no listeners, so unbind only nulls them.
    target.tv_danwei = Utils.findRequiredViewAsType(source, R.id.tv_danwei, "field 'tv_danwei'", TextView.class);
    target.tv_asset = Utils.findRequiredViewAsType(source, R.id.tv_asset, "field 'tv_asset'", TextView.class);
    target.tv_avail = Utils.findRequiredViewAsType(source, R.id.tv_avail, "field 'tv_avail'", TextView.class);
    target.tv_lock = Utils.findRequiredViewAsType(source, R.id.tv_lock, "field 'tv_lock'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_withdraw, "field 'll_withdraw' and method 'OnClick'");
    target.ll_withdraw = Utils.castView(view, R.id.ll_withdraw, "field 'll_withdraw'", LinearLayout.class);
    llWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_transfer, "field 'll_transfer' and method 'OnClick'");
    target.ll_transfer = Utils.castView(view, R.id.ll_transfer, "field 'll_transfer'", LinearLayout.class);
    llTransferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_deposit, "field 'll_deposit' and method 'OnClick'");
    target.ll_deposit = Utils.castView(view, R.id.ll_deposit, "field 'll_deposit'", LinearLayout.class);
    llDepositView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // The refresh container is bound with its SmartRefreshLayout type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAssetCenter target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.recyclerView = null;
    target.tvType = null;
    target.tvBit = null;
    target.tv_danwei = null;
    target.tv_asset = null;
    target.tv_avail = null;
    target.tv_lock = null;
    target.tv_price = null;
    target.tv_nodata = null;
    target.ll_nodata = null;
    target.ll_withdraw = null;
    target.ll_transfer = null;
    target.ll_deposit = null;
    target.refreshLayout = null;

    // Listeners are removed from the stored views so those views no longer reach the fragment
    // through their click callbacks.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
    tvBitView.setOnClickListener(null);
    tvBitView = null;
    llWithdrawView.setOnClickListener(null);
    llWithdrawView = null;
    llTransferView.setOnClickListener(null);
    llTransferView = null;
    llDepositView.setOnClickListener(null);
    llDepositView = null;
  }
}
