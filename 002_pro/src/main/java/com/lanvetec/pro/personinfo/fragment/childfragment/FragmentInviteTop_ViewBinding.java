/*
 * Binds FragmentInviteTop to its layout in the ButterKnife style. The constructor finds each
 * required view under source, casts it into the matching fragment field, and gives four views
 * debounced click listeners that all forward to the fragment's OnClick. Those four clickable views
 * are also kept here so unbind can detach their listeners. unbind then nulls every bound field and
 * throws if it is called a second time.
 */
package com.lanvetec.pro.personinfo.fragment.childfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.views.JudgeNestedScrollView;

public class FragmentInviteTop_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private FragmentInviteTop target;

  /**
   * These references exist only so unbind can remove the click listeners; tv_website and tv_photo
   * have no field in the fragment.
   */
  private View ivDeleteView;
  private View tvCopyView;
  private View tvWebsiteView;
  private View tvPhotoView;

  @UiThread
  public FragmentInviteTop_ViewBinding(final FragmentInviteTop target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'OnClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // DebouncingOnClickListener drops quick repeat clicks, so one tap does not reach OnClick more
    // than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.tv_invite_code = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tv_invite_code'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tv_copy' and method 'OnClick'");
    target.tv_copy = Utils.castView(view, R.id.tv_copy, "field 'tv_copy'", TextView.class);
    tvCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", JudgeNestedScrollView.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.tv_user_one = Utils.findRequiredViewAsType(source, R.id.tv_user_one, "field 'tv_user_one'", TextView.class);
    target.tv_user_two = Utils.findRequiredViewAsType(source, R.id.tv_user_two, "field 'tv_user_two'", TextView.class);
    target.tv_user_three = Utils.findRequiredViewAsType(source, R.id.tv_user_three, "field 'tv_user_three'", TextView.class);
    target.tv_amount_one = Utils.findRequiredViewAsType(source, R.id.tv_amount_one, "field 'tv_amount_one'", TextView.class);
    target.tv_amount_two = Utils.findRequiredViewAsType(source, R.id.tv_amount_two, "field 'tv_amount_two'", TextView.class);
    target.tv_amount_three = Utils.findRequiredViewAsType(source, R.id.tv_amount_three, "field 'tv_amount_three'", TextView.class);
    // Only a listener is attached here; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_website, "method 'OnClick'");
    tvWebsiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_photo, "method 'OnClick'");
    tvPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentInviteTop target = this.target;
    // Guards against a second call; the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.tv_invite_code = null;
    target.tv_copy = null;
    target.recyclerView = null;
    target.scrollView = null;
    target.tvNodata = null;
    target.tv_user_one = null;
    target.tv_user_two = null;
    target.tv_user_three = null;
    target.tv_amount_one = null;
    target.tv_amount_two = null;
    target.tv_amount_three = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the fragment through them.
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
