/*
 * Butter Knife binding that fills FragmentActiveNotice's view fields and wires the close icon.
 * Each lookup throws if the id is missing or the view has the wrong type, naming the field or
 * method in the message. unbind reverses every assignment and can run only once.
 */
package com.lanvetec.pro.trade.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class FragmentActiveNotice_ViewBinding implements Unbinder {
  private FragmentActiveNotice target;

  /**
   * The click view is kept so unbind can detach its listener; the target's fields are cleared
   * separately.
   */
  private View deleteView;

  @UiThread
  public FragmentActiveNotice_ViewBinding(final FragmentActiveNotice target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'OnClick'");
    deleteView = view;
    // The debouncing listener drops rapid repeat taps before forwarding the click to the
    // fragment's OnClick with the clicked view.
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
    FragmentActiveNotice target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvNodata = null;
    target.ll_nodata = null;

    // Removing the listener drops its reference to the fragment, so the view no longer points at
    // the unbound target.
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
