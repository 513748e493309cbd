/*
 * Butter Knife binding that connects Fragment_Person_Center's fields and click handler to its
 * inflated layout. The constructor finds every required view and assigns it to the fragment. For
 * the three clickable ids (delete, second-ind and next) it also keeps the view and installs a
 * debouncing listener that forwards to onViewClicked. unbind nulls all twelve fields, detaches
 * those three listeners and throws if called twice.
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

public class Fragment_Person_Center_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; the null check there makes a second call throw instead of clearing the
     * views twice.
     */
    private Fragment_Person_Center target;

    /**
     * Held only so unbind can detach the listeners it installed.
     */
    private View deleteView;
    private View secondIndView;
    private View nextView;

    @UiThread
    public Fragment_Person_Center_ViewBinding(final Fragment_Person_Center target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // rlIdentify is bound only as a field and gets no listener here, so its clicks do not
        // reach onViewClicked through this binding.
        target.rlIdentify = Utils.findRequiredViewAsType(source, R.id.rl_identify, "field 'rlIdentify'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_second_ind, "field 'rlSecondInd' and method 'onViewClicked'");
        target.rlSecondInd = Utils.castView(view, R.id.rl_second_ind, "field 'rlSecondInd'", RelativeLayout.class);
        secondIndView = view;
        // The fragment's event handler may later replace this listener; unbind still clears
        // whichever listener is attached then.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_userId, "field 'tvUserId'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onViewClicked'");
        target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ll_info = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'll_info'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Fragment_Person_Center target = this.target;
        // Guards against a double unbind, because the field was already nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on the fragment's view fields are null; a late loadIdentity callback that
        // calls showIdentity would find no views.
        target.ivDelete = null;
        target.rlIdentify = null;
        target.rlSecondInd = null;
        target.tvCountry = null;
        target.tvName = null;
        target.tvAccount = null;
        target.tvUserId = null;
        target.tvNumber = null;
        target.tvStatus = null;
        target.tv_reason = null;
        target.tv_next = null;
        target.ll_info = null;

        // Removing listeners ensures taps on views that are still alive no longer call into the
        // released fragment.
        deleteView.setOnClickListener(null);
        deleteView = null;
        secondIndView.setOnClickListener(null);
        secondIndView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
