/*
 * Binds Fragment_GooV3's views and its click handler to the inflated layout, and clears them again
 * in unbind. Each required id is looked up in source and cast to the field's type. The three
 * clickable views, ivDelete, tvNext and tvSend, are also kept here so their listeners can be
 * removed later.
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
import com.lanvetec.pro.views.ClearEditText;

public class Fragment_GooV3_ViewBinding implements Unbinder {
  private Fragment_GooV3 target;

  private View tvNextView;

  private View ivDeleteView;

  private View tvSendView;

  @UiThread
  public Fragment_GooV3_ViewBinding(final Fragment_GooV3 target, View source) {
    this.target = target;

    View view;
    // A missing id raises an exception whose message names the field and the method bound to it.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two input fields are bound as ClearEditText with no click listener. Their text watching
    // is set up in the fragment's initBeforeView.
    target.edTextCode = Utils.findRequiredViewAsType(source, R.id.edText_code, "field 'edTextCode'", ClearEditText.class);
    target.edTextGooCode = Utils.findRequiredViewAsType(source, R.id.edText_goo_code, "field 'edTextGooCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    // Every listener forwards to onViewClicked, which tells the buttons apart by id. Debouncing
    // drops rapid repeat clicks, on top of the fragment's own setClickable guard on tvSend.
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
    Fragment_GooV3 target = this.target;
    // The first call nulls target, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the fragment's countdown skips its updates, because it checks
    // tvSend for null before each one.
    target.ivDelete = null;
    target.edTextCode = null;
    target.edTextGooCode = null;
    target.tvNext = null;
    target.tvSend = null;

    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
