/*
 * Binds Fragment_Currency to its layout. It finds the close button and the RecyclerView by id,
 * stores them in the fragment's fields, and sends close-button clicks to onViewClicked through a
 * debouncing listener. unbind clears those fields and the listener. Calling unbind twice throws,
 * because the first call nulls target.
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

public class Fragment_Currency_ViewBinding implements Unbinder {
  private Fragment_Currency target;

  private View ivDeleteView;

  @UiThread
  public Fragment_Currency_ViewBinding(final Fragment_Currency target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The list gets no click wiring here; item clicks come from the adapter listener set in the
    // fragment.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_Currency target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.recyclerView = null;

    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
