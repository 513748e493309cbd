/*
 * Connects FundsDetailFragment's view fields and click handling to its layout. The constructor
 * looks up each view by id and casts it to its field type. It also routes clicks on the coin
 * label, the type label and the delete icon to the fragment's OnClick method. unbind nulls every
 * field, detaches the three click listeners, and throws if it is called again.
 */
package com.lanvetec.pro.personinfo.fragment.childfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FundsDetailFragment_ViewBinding implements Unbinder {
  private FundsDetailFragment target;

  /**
   * The clickable views are kept here so unbind can detach their listeners even after the
   * fragment's fields are cleared.
   */
  private View tvBitView;

  private View tvTypeView;

  private View deleteView;

  @UiThread
  public FundsDetailFragment_ViewBinding(final FundsDetailFragment target, View source) {
    this.target = target;

    target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
    View view;
    // A required lookup, so a missing id fails immediately. The quoted text names the field and
    // the method that need the view.
    view = Utils.findRequiredView(source, R.id.tv_bit, "field 'tv_bit' and method 'OnClick'");
    target.tv_bit = Utils.castView(view, R.id.tv_bit, "field 'tv_bit'", TextView.class);
    tvBitView = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession before
    // forwarding the view to OnClick, which then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tv_type' and method 'OnClick'");
    target.tv_type = Utils.castView(view, R.id.tv_type, "field 'tv_type'", TextView.class);
    tvTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.sticky_header, "field 'headerView'", LinearLayout.class);
    target.rl_recycle = Utils.findRequiredViewAsType(source, R.id.rl_recycle, "field 'rl_recycle'", RelativeLayout.class);
    target.headerViewText = Utils.findRequiredViewAsType(source, R.id.header_textview, "field 'headerViewText'", TextView.class);
    // The delete icon only needs a click handler, so no fragment field is assigned for it.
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
    FundsDetailFragment target = this.target;
    // target is nulled on the first call, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgType = null;
    target.tv_bit = null;
    target.tv_type = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvNodata = null;
    target.ll_nodata = null;
    target.headerView = null;
    target.rl_recycle = null;
    target.headerViewText = null;

    // Removing the listeners drops their references to the fragment, which the anonymous listener
    // classes captured as target.
    tvBitView.setOnClickListener(null);
    tvBitView = null;
    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
