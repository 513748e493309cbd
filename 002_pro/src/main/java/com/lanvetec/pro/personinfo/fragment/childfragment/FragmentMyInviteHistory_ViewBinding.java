/*
 * Connects FragmentMyInviteHistory's view fields to the views in its layout. The constructor looks
 * up each view by id and casts it to the field's type. unbind then clears those fields and allows
 * only one call.
 */
package com.lanvetec.pro.personinfo.fragment.childfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentMyInviteHistory_ViewBinding implements Unbinder {
  private FragmentMyInviteHistory target;

  @UiThread
  public FragmentMyInviteHistory_ViewBinding(FragmentMyInviteHistory target, View source) {
    this.target = target;

    // A required lookup, so a layout without this id fails at once, with the quoted field name in
    // the error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMyInviteHistory target = this.target;
    // A second unbind is rejected because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvNodata = null;
  }
}
