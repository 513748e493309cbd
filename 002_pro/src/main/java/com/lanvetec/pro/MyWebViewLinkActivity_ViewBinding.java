/*
 * Butter Knife binding for MyWebViewLinkActivity: the constructor looks up the web view, progress
 * bar, back icon and title text in the given source view by id and stores them into the activity's
 * fields, and unbind sets those fields back to null.
 */
package com.lanvetec.pro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyWebViewLinkActivity_ViewBinding implements Unbinder {
  private MyWebViewLinkActivity target;

  @UiThread
  public MyWebViewLinkActivity_ViewBinding(MyWebViewLinkActivity target, View source) {
    this.target = target;

    target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWebViewLinkActivity target = this.target;
    // A second unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv = null;
    target.progressBar = null;
    target.iv_back = null;
    target.tv_title = null;
  }
}
