/*
 * Binds Fragment_Login_Record to its layout: the delete icon and RecyclerView are stored in the
 * fragment, and delete-icon clicks go to onViewClicked. unbind clears both fields, detaches the
 * listener, and throws if called a second time.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class Fragment_Login_Record_ViewBinding implements Unbinder {
  private Fragment_Login_Record target;

  /**
   * Kept separately so unbind can remove the click listener after the fragment's field is nulled.
   */
  private View viewIvDelete;

  @UiThread
  public Fragment_Login_Record_ViewBinding(final Fragment_Login_Record target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The list is bound as a field only, with no listener, so unbind just nulls it.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_Login_Record target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.recyclerView = null;

    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
  }
}
