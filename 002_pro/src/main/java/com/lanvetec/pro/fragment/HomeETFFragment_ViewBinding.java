/*
 * Connects HomeETFFragment's recyclerView field to the R.id.recyclerView view inside the given
 * root when constructed and sets it back to null on unbind. unbind works once; a second call
 * throws IllegalStateException because the target has already been cleared.
 */
package com.lanvetec.pro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class HomeETFFragment_ViewBinding implements Unbinder {
  private HomeETFFragment target;

  @UiThread
  public HomeETFFragment_ViewBinding(HomeETFFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeETFFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
