/*
 * Connects the views of an inflated invite layout to fields of a Fragment_invite and sends clicks
 * on seven views to that fragment's single onViewClicked method. The constructor looks up every
 * view in the given source view, and unbind later undoes that work. The seven clickable views are
 * kept in private fields only so that unbind can detach their listeners. unbind must run exactly
 * once, after the constructor.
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

public class Fragment_invite_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value marks the bindings as already cleared.
   */
  private Fragment_invite target;

  /**
   * Kept so unbind can remove the listener. tv_copy is both a fragment field and a click source,
   * so this view is the same object as that field.
   */
  private View copyView;
  private View deleteView;
  private View ruleView;
  private View recordView;
  private View websiteView;
  private View topView;
  private View photoView;

  /**
   * Each required lookup fails with an error naming the described field or method when its id is
   * missing from source. The layout must therefore contain every id listed here.
   */
  @UiThread
  public Fragment_invite_ViewBinding(Fragment_invite target, View source) {
    this.target = target;

    target.tv_invite_code = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tv_invite_code'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tv_copy' and method 'onViewClicked'");
    target.tv_copy = Utils.castView(view, R.id.tv_copy, "field 'tv_copy'", TextView.class);
    copyView = view;
    // This listener ignores a click that follows another too closely. The clicked view is passed
    // on so that onViewClicked can tell the seven sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_person = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tv_person'", TextView.class);
    target.tv_return = Utils.findRequiredViewAsType(source, R.id.tv_return, "field 'tv_return'", TextView.class);
    target.tv_user_one = Utils.findRequiredViewAsType(source, R.id.tv_user_one, "field 'tv_user_one'", TextView.class);
    target.tv_user_two = Utils.findRequiredViewAsType(source, R.id.tv_user_two, "field 'tv_user_two'", TextView.class);
    target.tv_user_three = Utils.findRequiredViewAsType(source, R.id.tv_user_three, "field 'tv_user_three'", TextView.class);
    target.tv_amount_one = Utils.findRequiredViewAsType(source, R.id.tv_amount_one, "field 'tv_amount_one'", TextView.class);
    target.tv_amount_two = Utils.findRequiredViewAsType(source, R.id.tv_amount_two, "field 'tv_amount_two'", TextView.class);
    target.tv_amount_three = Utils.findRequiredViewAsType(source, R.id.tv_amount_three, "field 'tv_amount_three'", TextView.class);
    target.iv_invite = Utils.findRequiredViewAsType(source, R.id.iv_invite, "field 'iv_invite'", ImageView.class);
    // ll_delete, ll_rule and the views after them have no field on the fragment. They are looked
    // up only to attach a click listener.
    view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rule, "method 'onViewClicked'");
    ruleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "method 'onViewClicked'");
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_website, "method 'onViewClicked'");
    websiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_top, "method 'onViewClicked'");
    topView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_photo, "method 'onViewClicked'");
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the fragment's view fields and detaches every listener, so the views no longer reach
   * the fragment through the anonymous listeners. A second call throws because target is already
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the field can be nulled before the work, which makes a repeated
    // call fail at once.
    Fragment_invite target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_invite_code = null;
    target.tv_copy = null;
    target.tv_person = null;
    target.tv_return = null;
    target.tv_user_one = null;
    target.tv_user_two = null;
    target.tv_user_three = null;
    target.tv_amount_one = null;
    target.tv_amount_two = null;
    target.tv_amount_three = null;
    target.iv_invite = null;

    // Listeners are removed before the fields are nulled, because these fields are the only
    // references to the views held here.
    copyView.setOnClickListener(null);
    copyView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    ruleView.setOnClickListener(null);
    ruleView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    websiteView.setOnClickListener(null);
    websiteView = null;
    topView.setOnClickListener(null);
    topView = null;
    photoView.setOnClickListener(null);
    photoView = null;
  }
}
