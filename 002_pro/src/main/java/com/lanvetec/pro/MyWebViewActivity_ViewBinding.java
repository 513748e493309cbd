/*
 * Binds the seven view fields of MyWebViewActivity from a root view and clears them again. The
 * constructor looks up each id with findRequiredViewAsType, which throws if a view is missing or
 * of another type. unbind nulls the held activity and every field. Once unbound, the activity's
 * fields are null, which is why its callbacks check wv and progressBar first.
 */
package com.lanvetec.pro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyWebViewActivity_ViewBinding implements Unbinder {
    private MyWebViewActivity activity;

    @UiThread
    public MyWebViewActivity_ViewBinding(MyWebViewActivity activity, View view) {
        this.activity = activity;
        activity.wv = Utils.findRequiredViewAsType(view, R.id.wv, "field 'wv'", WebView.class);
        activity.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        activity.iv_back = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        activity.ll_title = Utils.findRequiredViewAsType(view, R.id.ll_title, "field 'll_title'", LinearLayout.class);
        activity.ll_empty = Utils.findRequiredViewAsType(view, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
        activity.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
        activity.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyWebViewActivity target = this.activity;
        // The held activity doubles as the bound flag, so a second unbind throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        target.wv = null;
        target.progressBar = null;
        target.iv_back = null;
        target.ll_title = null;
        target.ll_empty = null;
        target.tv_title = null;
        target.refreshLayout = null;
    }
}
