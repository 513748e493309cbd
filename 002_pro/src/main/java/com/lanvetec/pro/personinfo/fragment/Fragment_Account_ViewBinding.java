/*
 * Connects a Fragment_Account to its layout: it stores the delete icon, the add-account text and
 * the RecyclerView in the fragment's fields, and sends clicks on the first two to onViewClicked.
 * The two clicked views are kept so unbind can detach their listeners. unbind clears the fields
 * and listeners and may be called only once.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class Fragment_Account_ViewBinding implements Unbinder {
  private Fragment_Account target;

  private View viewIvDelete;

  private View viewTvAddAccount;

  @UiThread
  public Fragment_Account_ViewBinding(final Fragment_Account target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first so the same reference can receive both the field cast and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_account, "field 'tv_add_account' and method 'onViewClicked'");
    target.tv_add_account = Utils.castView(view, R.id.tv_add_account, "field 'tv_add_account'", TextView.class);
    viewTvAddAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The list view is bound as a field only; row taps are handled by the adapter's own listener.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_Account target = this.target;
    // Guards against a second unbind call, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.tv_add_account = null;
    target.recyclerView = null;

    // Removing the listeners drops their references to the fragment.
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewTvAddAccount.setOnClickListener(null);
    viewTvAddAccount = null;
  }
}
