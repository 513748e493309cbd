/*
 * Binds ContractLastestHistoryFragment's two lists, its no-data view and three text views, and
 * routes clicks on the more link, both tab labels and the delete icon to the fragment's single
 * OnClick, which switches on the view id. unbind reverses all of this and may be called only once.
 */
package com.lanvetec.pro.fragment.childfragment;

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

public class ContractLastestHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a null value marks the bindings as already cleared.
   */
  private ContractLastestHistoryFragment target;

  private View moreView;

  private View positionView;

  private View historyView;

  private View deleteView;

  @UiThread
  public ContractLastestHistoryFragment_ViewBinding(final ContractLastestHistoryFragment target,
      View source) {
    this.target = target;

    View view;
    target.rv_position = Utils.findRequiredViewAsType(source, R.id.rv_position, "field 'rv_position'", RecyclerView.class);
    target.rv_history = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rv_history'", RecyclerView.class);
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
    // The more link and both tab labels are each a field and a click target. Each view is looked
    // up once, cast to TextView with an error naming the field if the type is wrong, and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'OnClick'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_position, "field 'tv_position' and method 'OnClick'");
    target.tv_position = Utils.castView(view, R.id.tv_position, "field 'tv_position'", TextView.class);
    positionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history, "field 'tv_history' and method 'OnClick'");
    target.tv_history = Utils.castView(view, R.id.tv_history, "field 'tv_history'", TextView.class);
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The delete icon has no field in the fragment, so deleteView is the only reference to it.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'OnClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractLastestHistoryFragment target = this.target;
    // A second call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields leaves the fragment with no references to the old views once its view
    // is destroyed.
    target.rv_position = null;
    target.rv_history = null;
    target.ll_nodata = null;
    target.tvMore = null;
    target.tv_position = null;
    target.tv_history = null;

    // Each anonymous listener holds the fragment, so detaching the listeners breaks the link from
    // every view back to it.
    moreView.setOnClickListener(null);
    moreView = null;
    positionView.setOnClickListener(null);
    positionView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
