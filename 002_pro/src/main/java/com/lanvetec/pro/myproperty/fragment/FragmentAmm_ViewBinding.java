/*
 * Connects FragmentAmm's four view fields to the views with matching ids in the inflated layout,
 * and clears them again on unbind.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class FragmentAmm_ViewBinding implements Unbinder {
  private FragmentAmm target;

  @UiThread
  public FragmentAmm_ViewBinding(FragmentAmm target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view found has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.iv_nodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    target.cb_bit = Utils.findRequiredViewAsType(source, R.id.cb_bit, "field 'cb_bit'", CheckBox.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAmm target = this.target;
    // A second call throws because the first one clears target; nulling the fields leaves the
    // fragment holding no views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.iv_nodata = null;
    target.cb_bit = null;
    target.et_search = null;
  }
}
