/*
 * Connects Fragment_GooV2's annotated fields and its onViewClicked handler to views in the
 * inflated layout, and undoes that in unbind. The constructor looks up each id in source and
 * stores the typed view on the target. For the three clickable views it also keeps the view in a
 * private field, so unbind can later remove the listener.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class Fragment_GooV2_ViewBinding implements Unbinder {
  private Fragment_GooV2 target;

  private View tvCopyView;

  private View ivDeleteView;

  private View tvNextView;

  @UiThread
  public Fragment_GooV2_ViewBinding(final Fragment_GooV2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The message string names the
    // field and the method for that error.
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onViewClicked'");
    target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    tvCopyView = view;
    // All three clickable views forward to the same onViewClicked, which tells them apart by view
    // id. The debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_GooV2 target = this.target;
    // The first call nulls target, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCopy = null;
    target.tvCode = null;
    target.qrCode = null;
    target.tvNext = null;
    target.ivDelete = null;

    // Removing the listeners stops the views from calling into the fragment after the binding has
    // let go of it.
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
