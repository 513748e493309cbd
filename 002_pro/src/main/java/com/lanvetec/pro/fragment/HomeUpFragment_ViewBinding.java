/*
 * Butter Knife binding that finds the required RecyclerView by R.id.recyclerView in the source
 * view and assigns it to the fragment's recyclerView field; unbind clears that field along with
 * the target reference.
 */
package com.lanvetec.pro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class HomeUpFragment_ViewBinding implements Unbinder {
  private HomeUpFragment target;

  @UiThread
  public HomeUpFragment_ViewBinding(HomeUpFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeUpFragment target = this.target;
    // The target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
