/*
 * Connects Fragment_Identify_Ver to its inflated layout by assigning nine view fields on the
 * fragment. Four of those views, delete, country, type and next, send their clicks through
 * debounced listeners to the fragment's onViewClicked. unbind, allowed once, clears every assigned
 * field, removes the four listeners and forgets the fragment.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.views.ClearEditText;

public class Fragment_Identify_Ver_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value makes a later unbind throw.
   */
  private Fragment_Identify_Ver target;

  /**
   * Only the four clickable views are stored, because only they have listeners that unbind must
   * remove.
   */
  private View ivDeleteView;
  private View rlCountryView;
  private View rlTypeView;
  private View tvNextView;

  @UiThread
  public Fragment_Identify_Ver_ViewBinding(final Fragment_Identify_Ver target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the layout lacks the id; the text names the field and method
    // involved.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_country, "field 'rlCountry' and method 'onViewClicked'");
    target.rlCountry = Utils.castView(view, R.id.rl_country, "field 'rlCountry'", RelativeLayout.class);
    rlCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ll_content, tvCountry, tv_type and the two name inputs are bound as fields only and have no
    // click handling.
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_type, "field 'rl_type' and method 'onViewClicked'");
    target.rl_type = Utils.castView(view, R.id.rl_type, "field 'rl_type'", RelativeLayout.class);
    rlTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onViewClicked'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    tvNextView = view;
    // All four listeners call the same onViewClicked, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both name inputs are ClearEditText views from the app's own views package.
    target.edTextLName = Utils.findRequiredViewAsType(source, R.id.edText_l_name, "field 'edTextLName'", ClearEditText.class);
    target.edTextFName = Utils.findRequiredViewAsType(source, R.id.edText_f_name, "field 'edTextFName'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_Identify_Ver target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.rlCountry = null;
    target.ll_content = null;
    target.rl_type = null;
    target.tvCountry = null;
    target.tv_type = null;
    target.tv_next = null;
    target.edTextLName = null;
    target.edTextFName = null;

    // Listeners are detached before the view references are dropped.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    rlCountryView.setOnClickListener(null);
    rlCountryView = null;
    rlTypeView.setOnClickListener(null);
    rlTypeView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
