/*
 * Connects FragmentEditAddress to its inflated layout. The constructor looks up each required view
 * by id, casts it and stores it in the fragment's fields. It also routes clicks on the delete,
 * scan, next and send views to the fragment's single OnClick handler, which switches on the view
 * id. unbind reverses this, nulling the fragment's view fields and detaching the click listeners;
 * it can succeed only once.
 */
package com.lanvetec.pro.myproperty.fragment;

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

public class FragmentEditAddress_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a second unbind is detected.
   */
  private FragmentEditAddress target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment's
   * own fields are nulled.
   */
  private View ivDeleteView;

  private View ivScanView;

  private View tvNextView;

  private View tvSendView;

  @UiThread
  public FragmentEditAddress_ViewBinding(final FragmentEditAddress target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'OnClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not run OnClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'OnClick'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    // The four text fields are bound without listeners; the fragment adds its own watchers to two
    // of them.
    target.edTextNum = Utils.findRequiredViewAsType(source, R.id.edText_num, "field 'edTextNum'", ClearEditText.class);
    target.edTextAddress = Utils.findRequiredViewAsType(source, R.id.edText_address, "field 'edTextAddress'", ClearEditText.class);
    target.edTextCode = Utils.findRequiredViewAsType(source, R.id.edText_code, "field 'edTextCode'", ClearEditText.class);
    target.edTextMemo = Utils.findRequiredViewAsType(source, R.id.edText_memo, "field 'edTextMemo'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'OnClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'OnClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentEditAddress target = this.target;
    // Guards against a second call, since target and the stored views are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.ivScan = null;
    target.edTextNum = null;
    target.edTextAddress = null;
    target.edTextCode = null;
    target.edTextMemo = null;
    target.tvNext = null;
    target.tvSend = null;

    // Listeners are cleared so the views no longer hold the fragment through the anonymous click
    // handlers.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
