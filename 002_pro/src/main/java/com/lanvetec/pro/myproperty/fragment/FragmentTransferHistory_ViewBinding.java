/*
 * Looks up FragmentTransferHistory's four annotated views under a source view, assigns them to its
 * fields and routes delete-icon clicks to its OnClick method. unbind undoes all of this. Every
 * lookup is required, so a layout missing any of the ids fails here in the constructor rather than
 * later.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentTransferHistory_ViewBinding implements Unbinder {
  private FragmentTransferHistory target;

  /**
   * Kept so unbind can remove the click listener from this same view after the fragment's field
   * has been cleared.
   */
  private View ivDeleteView;

  @UiThread
  public FragmentTransferHistory_ViewBinding(final FragmentTransferHistory target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'OnClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before it forwards one to
    // target.OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTransferHistory target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.ll_nodata = null;

    // Removing the listener means the view no longer holds the anonymous listener, which captures
    // the fragment.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
