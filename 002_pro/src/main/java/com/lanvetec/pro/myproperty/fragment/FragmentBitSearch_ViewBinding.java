/*
 * Connects FragmentBitSearch to its inflated layout using Butter Knife: the constructor looks up
 * four required views, stores them in the fragment's fields, and wires the delete icon and the
 * tv_all text to the fragment's OnClick. unbind reverses this and may run only once.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class FragmentBitSearch_ViewBinding implements Unbinder {
  private FragmentBitSearch target;

  /**
   * Kept only so unbind can detach its click listener; the same view is also stored in
   * target.ivDelete.
   */
  private View ivDeleteView;

  private View tvAllView;

  @UiThread
  public FragmentBitSearch_ViewBinding(final FragmentBitSearch target, View source) {
    this.target = target;

    View view;
    // The quoted description is what Butter Knife reports in its exception if iv_delete is absent
    // from the layout, so a missing id fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'OnClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // A debouncing listener drops a repeat tap that arrives before the previous one is handled, so
    // OnClick runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tv_all' and method 'OnClick'");
    target.tv_all = Utils.castView(view, R.id.tv_all, "field 'tv_all'", TextView.class);
    tvAllView = view;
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
    FragmentBitSearch target = this.target;
    // A second call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.recyclerView = null;
    target.etSearch = null;
    target.tv_all = null;

    // Listeners are removed before the references are dropped, so a view that outlives the
    // fragment no longer calls back into it.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvAllView.setOnClickListener(null);
    tvAllView = null;
  }
}
