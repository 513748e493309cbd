/*
 * Links FragmentOrderDetail's view fields and its OnClick handler to views inside the given root
 * view, and releases them in unbind. The constructor finds every required id and casts it to the
 * field's type; for the close icon and the hash text it also stores the view and attaches a
 * debouncing listener that forwards clicks to target.OnClick. unbind may run only once: it clears
 * target, nulls every field it set, then removes both listeners.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

@SuppressWarnings( {"unchecked", "UnusedDeclaration"})
public class FragmentOrderDetail_ViewBinding implements Unbinder {
  // Cleared by unbind; once it is null the bindings are gone and a further unbind throws.
  private FragmentOrderDetail target;

  // Kept so unbind can detach the listener installed on each of the two clickable views.
  private View ivDeleteView;

  private View tvHashView;

  @UiThread
  public FragmentOrderDetail_ViewBinding(final FragmentOrderDetail target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw with this description, naming both the field and the
    // click method that depend on it.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'OnClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvBit = Utils.findRequiredViewAsType(source, R.id.tv_bit, "field 'tvBit'", TextView.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tvFee'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvFeeBit = Utils.findRequiredViewAsType(source, R.id.tv_fee_bit, "field 'tvFeeBit'", TextView.class);
    target.rlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rlStatus'", RelativeLayout.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.llHash = Utils.findRequiredViewAsType(source, R.id.ll_hash, "field 'llHash'", LinearLayout.class);
    target.rlFee = Utils.findRequiredViewAsType(source, R.id.rl_fee, "field 'rlFee'", RelativeLayout.class);
    target.rlType = Utils.findRequiredViewAsType(source, R.id.rl_type, "field 'rlType'", RelativeLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_hash, "field 'tvHash' and method 'OnClick'");
    target.tvHash = Utils.castView(view, R.id.tv_hash, "field 'tvHash'", TextView.class);
    tvHashView = view;
    // Clicks on the hash reach OnClick only while tvHash is enabled; showRecord disables it when
    // dnwType is "1".
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and clearing the field first makes a repeated call fail at once
    // instead of nulling fields twice.
    FragmentOrderDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.tvNum = null;
    target.tvTime = null;
    target.tvBit = null;
    target.tvFee = null;
    target.tvType = null;
    target.tvFeeBit = null;
    target.rlStatus = null;
    target.llAddress = null;
    target.llHash = null;
    target.rlFee = null;
    target.rlType = null;
    target.tvStatus = null;
    target.tvHash = null;
    target.tvAddress = null;
    target.tvTitle = null;

    // Dropping the listeners removes the views' references to the fragment captured by the
    // anonymous listeners.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvHashView.setOnClickListener(null);
    tvHashView = null;
  }
}
