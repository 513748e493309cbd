/*
 * Binds Fragment_Set_Fish's views in ButterKnife style. The two edit fields are looked up and
 * assigned. The delete, send and next views also get debounced listeners that forward to
 * onViewClicked. unbind nulls those fields and detaches the listeners, and may run only once.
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
import com.lanvetec.pro.views.ClearEditText;

public class Fragment_Set_Fish_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null value makes a second unbind throw.
   */
  private Fragment_Set_Fish target;

  private View ivDeleteView;
  private View tvSendView;
  private View tvNextView;

  @UiThread
  public Fragment_Set_Fish_ViewBinding(final Fragment_Set_Fish target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the string describes the binding
    // in that error message.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The edit fields are bound without listeners, because onViewClicked does not handle them.
    target.edTextCode = Utils.findRequiredViewAsType(source, R.id.edText_code, "field 'edTextCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edTextFCode = Utils.findRequiredViewAsType(source, R.id.edText_f_code, "field 'edTextFCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_Set_Fish target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.edTextCode = null;
    target.tvSend = null;
    target.edTextFCode = null;
    target.tvNext = null;

    // The listeners are removed before the references are dropped, so the views no longer call
    // into the fragment.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
