/*
 * Connects a FragmentDeposit instance to the views of its inflated layout and later disconnects
 * it. The constructor looks up each view by resource id in the source view and stores typed
 * references in the fragment's fields. It attaches debounced click listeners to five views, and
 * all five forward to the fragment's single OnClick(View) handler, which must tell them apart by
 * view id. Views that only carry a click handler are kept in private fields so that unbind can
 * detach their listeners. unbind may run once, after which every reference is null.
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

public class FragmentDeposit_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind call is detected.
   */
  private FragmentDeposit target;

  private View ivDeleteView;

  private View tvBitView;

  private View ivHistoryView;

  private View tvCopyView;

  private View tvCopyMemoView;

  @UiThread
  public FragmentDeposit_ViewBinding(final FragmentDeposit target, View source) {
    this.target = target;

    View view;
    // iv_delete needs both a field and a click handler, so it is looked up once as a plain View
    // and then cast, instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'OnClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tv_address_memo = Utils.findRequiredViewAsType(source, R.id.tv_address_memo, "field 'tv_address_memo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bit, "field 'tvBit' and method 'OnClick'");
    target.tvBit = Utils.castView(view, R.id.tv_bit, "field 'tvBit'", TextView.class);
    tvBitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tv_erc20_d = Utils.findRequiredViewAsType(source, R.id.tv_erc20_d, "field 'tv_erc20_d'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.tv_deposit_tip_one = Utils.findRequiredViewAsType(source, R.id.tv_deposit_tip_one, "field 'tv_deposit_tip_one'", TextView.class);
    target.tv_deposit_tip_two = Utils.findRequiredViewAsType(source, R.id.tv_deposit_tip_two, "field 'tv_deposit_tip_two'", TextView.class);
    target.ll_memo = Utils.findRequiredViewAsType(source, R.id.ll_memo, "field 'll_memo'", LinearLayout.class);
    target.ll_public = Utils.findRequiredViewAsType(source, R.id.ll_public, "field 'll_public'", LinearLayout.class);
    target.rv_public = Utils.findRequiredViewAsType(source, R.id.rv_public, "field 'rv_public'", RecyclerView.class);
    // iv_history, tv_copy and tv_copy_memo have no field on the fragment; the references kept here
    // exist only so that unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.iv_history, "method 'OnClick'");
    ivHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'OnClick'");
    tvCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_memo, "method 'OnClick'");
    tvCopyMemoView = view;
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
    FragmentDeposit target = this.target;
    // Guards against a double unbind: the second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.qrCode = null;
    target.tvAddress = null;
    target.tv_address_memo = null;
    target.tvBit = null;
    target.tv_erc20_d = null;
    target.tv_des = null;
    target.tv_deposit_tip_one = null;
    target.tv_deposit_tip_two = null;
    target.ll_memo = null;
    target.ll_public = null;
    target.rv_public = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // listener objects that capture the fragment.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvBitView.setOnClickListener(null);
    tvBitView = null;
    ivHistoryView.setOnClickListener(null);
    ivHistoryView = null;
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    tvCopyMemoView.setOnClickListener(null);
    tvCopyMemoView = null;
  }
}
