/*
 * Assigns FragmentTransferResult's top bar, status icon, amount text and caption fields from
 * required views under the source view, and sets them to null in unbind. A missing id fails in the
 * constructor. A second unbind throws because the first call clears target. No click listeners are
 * set here; the fragment attaches the top bar's button listener itself.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.views.TopBarView;

public class FragmentTransferResult_ViewBinding implements Unbinder {
  private FragmentTransferResult target;

  @UiThread
  public FragmentTransferResult_ViewBinding(FragmentTransferResult target, View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", TopBarView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTransferResult target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.iv_image = null;
    target.tv_num = null;
    target.tv_tip = null;
  }
}
