/*
 * Assigns FragmentTransferIn's recyclerView field from the required view with that id under the
 * source view, and clears it in unbind. A missing id fails in the constructor. A second unbind
 * throws because the first call sets target to null.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class FragmentTransferIn_ViewBinding implements Unbinder {
  private FragmentTransferIn target;

  @UiThread
  public FragmentTransferIn_ViewBinding(FragmentTransferIn target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTransferIn target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
