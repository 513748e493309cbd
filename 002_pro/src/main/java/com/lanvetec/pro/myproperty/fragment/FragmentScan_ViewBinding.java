/*
 * Connects FragmentScan to its inflated layout. The constructor looks up each required view by id,
 * casts it and stores it in the fragment's fields. It attaches click listeners to the back,
 * flashlight and gallery views, and these forward to FragmentScan.OnClick. Those three clickable
 * views are also kept here, so unbind can detach their listeners after clearing the fragment's
 * fields.
 */
package com.lanvetec.pro.myproperty.fragment;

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

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.lanvetec.pro.R;

public class FragmentScan_ViewBinding implements Unbinder {
  private FragmentScan target;

  private View rlBackView;
  private View ivLightingView;
  private View llGallyView;

  @UiThread
  public FragmentScan_ViewBinding(final FragmentScan target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the layout lacks the id or holds a
    // different view type, so a layout change surfaces here rather than later as a null field.
    target.mZXingView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mZXingView'", ZXingView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'OnClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap on the flashlight reaches OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lighting, "field 'ivLighting' and method 'OnClick'");
    target.ivLighting = Utils.castView(view, R.id.iv_lighting, "field 'ivLighting'", ImageView.class);
    ivLightingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ivGallery = Utils.findRequiredViewAsType(source, R.id.iv_gallery, "field 'ivGallery'", ImageView.class);
    target.tvGally = Utils.findRequiredViewAsType(source, R.id.tv_gally, "field 'tvGally'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_gally, "field 'llGally' and method 'OnClick'");
    target.llGally = Utils.castView(view, R.id.ll_gally, "field 'llGally'", LinearLayout.class);
    llGallyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    target.tvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tvScan'", TextView.class);
    target.llMyscan = Utils.findRequiredViewAsType(source, R.id.ll_myscan, "field 'llMyscan'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentScan target = this.target;
    // A second unbind throws, because the first call sets target to null and this check relies on
    // that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mZXingView = null;
    target.rlBack = null;
    target.ivLighting = null;
    target.ivGallery = null;
    target.tvGally = null;
    target.llGally = null;
    target.ivScan = null;
    target.tvScan = null;
    target.llMyscan = null;
    target.llBottom = null;

    // Listeners are removed through the saved views rather than the fragment's fields, since those
    // fields were just set to null above.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    ivLightingView.setOnClickListener(null);
    ivLightingView = null;
    llGallyView.setOnClickListener(null);
    llGallyView = null;
  }
}
