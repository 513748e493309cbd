/*
 * Binds HomeTurnOverFragment's list and title text by id into the fragment's fields, failing if
 * either view is missing, and unbind nulls them again.
 */
package com.lanvetec.pro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class HomeTurnOverFragment_ViewBinding implements Unbinder {
  private HomeTurnOverFragment target;

  @UiThread
  public HomeTurnOverFragment_ViewBinding(HomeTurnOverFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_turnover = Utils.findRequiredViewAsType(source, R.id.tv_turnover, "field 'tv_turnover'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTurnOverFragment target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_turnover = null;
  }
}
