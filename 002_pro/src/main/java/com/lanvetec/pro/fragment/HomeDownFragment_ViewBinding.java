/*
 * Binds the view with id recyclerView into HomeDownFragment's field, failing if the layout lacks
 * it or it is not a RecyclerView. unbind nulls that field and throws IllegalStateException on a
 * second call.
 */
package com.lanvetec.pro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class HomeDownFragment_ViewBinding implements Unbinder {
  private HomeDownFragment target;

  @UiThread
  public HomeDownFragment_ViewBinding(HomeDownFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDownFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes any later unbind fail at the check above.
    this.target = null;

    target.recyclerView = null;
  }
}
