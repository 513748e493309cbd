/*
 * Binds the three clickable views of Fragment_GooV1 to its fields, and each one forwards debounced
 * clicks to onViewClicked. unbind clears the fields and removes the listeners; a second unbind
 * throws.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class Fragment_GooV1_ViewBinding implements Unbinder {
  private Fragment_GooV1 target;

  private View viewDownload;

  private View viewNext;

  private View viewDelete;

  /**
   * A required id that is missing or of the wrong type makes binding fail with a message naming
   * the field.
   */
  @UiThread
  public Fragment_GooV1_ViewBinding(final Fragment_GooV1 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'onViewClicked'");
    target.tvDownload = Utils.castView(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_GooV1 target = this.target;
    // Nulling target right after this check makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDownload = null;
    target.tvNext = null;
    target.ivDelete = null;

    // The saved view references are used here because the target's fields are already null.
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
