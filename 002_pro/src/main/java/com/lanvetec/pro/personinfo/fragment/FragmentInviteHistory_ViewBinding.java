/*
 * Generated ButterKnife binder for FragmentInviteHistory. Its constructor looks up the required
 * views in the inflated layout, stores six of them in the fragment's fields and attaches
 * debouncing click listeners to four views, all of which call the fragment's OnClick. unbind
 * undoes this once by clearing the fields and removing the listeners.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.flyco.tablayout.SlidingTabLayout;

public class FragmentInviteHistory_ViewBinding implements Unbinder {
  private FragmentInviteHistory target;

  /**
   * The four clickable views are kept here so unbind can detach their listeners, including those
   * of views the fragment has no field for.
   */
  private View ivDeleteView;

  private View tvCopyView;

  private View tvWebsiteView;

  private View tvPhotoView;

  @UiThread
  public FragmentInviteHistory_ViewBinding(final FragmentInviteHistory target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'OnClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after the previous one, so
    // rapid taps reach OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tv_invite_code = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tv_invite_code'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tv_copy' and method 'OnClick'");
    target.tv_copy = Utils.castView(view, R.id.tv_copy, "field 'tv_copy'", TextView.class);
    tvCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.stlHistory = Utils.findRequiredViewAsType(source, R.id.stl_history, "field 'stlHistory'", SlidingTabLayout.class);
    target.pagerHistory = Utils.findRequiredViewAsType(source, R.id.pager_history, "field 'pagerHistory'", ViewPager.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // tv_website and tv_photo are bound for clicks only; the fragment has no fields for them.
    view = Utils.findRequiredView(source, R.id.tv_website, "method 'OnClick'");
    tvWebsiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_photo, "method 'OnClick'");
    tvPhotoView = view;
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
    FragmentInviteHistory target = this.target;
    // A null target marks the binding as already released, so a second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.tv_invite_code = null;
    target.tv_copy = null;
    target.stlHistory = null;
    target.pagerHistory = null;
    target.tv_title = null;

    // Removing the listeners drops the references that the anonymous listeners hold from these
    // views back to the fragment.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    tvWebsiteView.setOnClickListener(null);
    tvWebsiteView = null;
    tvPhotoView.setOnClickListener(null);
    tvPhotoView = null;
  }
}
