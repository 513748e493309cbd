/*
 * Binds FragmentInstrumentSearch's delete icon, result list and search box to the fragment's
 * fields. The delete icon gets a debounced click listener that calls OnClick. unbind clears the
 * fields and that listener once; a second call throws IllegalStateException.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class FragmentInstrumentSearch_ViewBinding implements Unbinder {
  private FragmentInstrumentSearch target;

  /**
   * Kept so unbind can remove the only click listener this binding sets.
   */
  private View ivDeleteView;

  @UiThread
  public FragmentInstrumentSearch_ViewBinding(final FragmentInstrumentSearch target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'OnClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    // findRequiredViewAsType both finds and casts the view, failing if the id is absent or the
    // view is of another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentInstrumentSearch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.recyclerView = null;
    target.etSearch = null;

    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
