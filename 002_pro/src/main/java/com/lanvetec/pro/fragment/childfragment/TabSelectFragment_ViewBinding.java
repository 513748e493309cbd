/*
 * Binds TabSelectFragment's recyclerView field to the layout view with that id, failing with an
 * error naming the field if the id is absent. unbind nulls the field and throws if called a second
 * time.
 */
package com.lanvetec.pro.fragment.childfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class TabSelectFragment_ViewBinding implements Unbinder {
  private TabSelectFragment target;

  @UiThread
  public TabSelectFragment_ViewBinding(TabSelectFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
