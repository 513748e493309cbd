/*
 * Connects a Fragment_Language instance to the views of its inflated layout. The constructor finds
 * each view by id, stores it in the fragment's fields and routes clicks on six of them to the
 * fragment's single onViewClicked method; unbind undoes all of this. The clickable views are also
 * kept in this object's own fields, because unbind needs them to remove the listeners after the
 * fragment's references are cleared. The constructor runs on the UI thread against a layout that
 * already exists, and unbind may be called only once.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class Fragment_Language_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  private Fragment_Language target;

  /**
   * Each of these six fields keeps one clickable view so unbind can detach its listener.
   */
  private View viewIvDelete;

  private View viewLlEn;

  private View viewRlCn;

  private View viewRlTw;

  private View viewRlKr;

  private View viewRlVi;

  @UiThread
  public Fragment_Language_ViewBinding(final Fragment_Language target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception raised when the id is absent from
    // source, so a layout missing any of these ids fails here rather than at first use.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    // Every click handler here calls the same onViewClicked, so the fragment must tell the rows
    // apart by the clicked view's id; the debouncing listener drops a repeated click that arrives
    // before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_en, "field 'llEn' and method 'onViewClicked'");
    // llEn is bound as a RelativeLayout, so the element with id ll_en must be a RelativeLayout or
    // a subclass, or the cast step throws.
    target.llEn = Utils.castView(view, R.id.ll_en, "field 'llEn'", RelativeLayout.class);
    viewLlEn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The check boxes are bound as fields only; this class attaches no listener to them, so unbind
    // just nulls them.
    target.checkEn = Utils.findRequiredViewAsType(source, R.id.check_en, "field 'checkEn'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_cn, "field 'rlCn' and method 'onViewClicked'");
    target.rlCn = Utils.castView(view, R.id.rl_cn, "field 'rlCn'", RelativeLayout.class);
    viewRlCn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tw, "field 'rlTw' and method 'onViewClicked'");
    target.rlTw = Utils.castView(view, R.id.rl_tw, "field 'rlTw'", RelativeLayout.class);
    viewRlTw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.checkZh = Utils.findRequiredViewAsType(source, R.id.check_zh, "field 'checkZh'", CheckBox.class);
    target.checkTw = Utils.findRequiredViewAsType(source, R.id.check_tw, "field 'checkTw'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_kr, "field 'rlKr' and method 'onViewClicked'");
    target.rlKr = Utils.castView(view, R.id.rl_kr, "field 'rlKr'", RelativeLayout.class);
    viewRlKr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.checkKr = Utils.findRequiredViewAsType(source, R.id.check_kr, "field 'checkKr'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_vi, "field 'rlVi' and method 'onViewClicked'");
    target.rlVi = Utils.castView(view, R.id.rl_vi, "field 'rlVi'", RelativeLayout.class);
    viewRlVi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.checkVi = Utils.findRequiredViewAsType(source, R.id.check_vi, "field 'checkVi'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_Language target = this.target;
    // A second unbind fails fast instead of nulling fields on an already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.llEn = null;
    target.checkEn = null;
    target.rlCn = null;
    target.rlTw = null;
    target.checkZh = null;
    target.checkTw = null;
    target.rlKr = null;
    target.checkKr = null;
    target.rlVi = null;
    target.checkVi = null;

    // Listeners are removed through the saved views, since the fragment's fields were nulled
    // above; this drops each listener's reference to the fragment.
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewLlEn.setOnClickListener(null);
    viewLlEn = null;
    viewRlCn.setOnClickListener(null);
    viewRlCn = null;
    viewRlTw.setOnClickListener(null);
    viewRlTw = null;
    viewRlKr.setOnClickListener(null);
    viewRlKr = null;
    viewRlVi.setOnClickListener(null);
    viewRlVi = null;
  }
}
