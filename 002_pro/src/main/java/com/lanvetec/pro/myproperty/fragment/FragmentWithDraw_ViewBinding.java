/*
 * Connects a fragment to the views of its inflated layout. The constructor looks up each view by
 * resource id inside source and stores it in a field of target. It also hooks nine of those views
 * so that a click calls target.OnClick with the clicked view. unbind undoes this by emptying
 * target's view fields and removing the nine listeners. The binding holds target and the clickable
 * views between the two calls, so unbind must follow the constructor and can succeed only once; a
 * second call throws IllegalStateException.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.views.ClearEditText;

/**
 * An instance serves exactly one target, and after unbind it cannot be reused because target stays
 * null.
 */
public class FragmentWithDraw_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; unbind treats null as the already-cleared state.
     */
    private FragmentWithDraw target;

    /**
     * The nine click views are kept here rather than read back from target for two reasons:
     * iv_history and iv_address have no field on target, and unbind nulls the fragment's fields
     * before it removes the listeners.
     */
    private View deleteView;
    private View scanView;
    private View bitView;
    private View allView;
    private View nextView;
    private View sendView;
    private View phoneSendView;
    private View historyView;
    private View addressView;

    @UiThread
    public FragmentWithDraw_ViewBinding(final FragmentWithDraw target, View source) {
        this.target = target;

        // Reused for each clickable view, carrying the found view to castView, to the kept field
        // and to setOnClickListener. findRequiredView throws if source has no view with that id,
        // and the description string names the field and method in that error.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'OnClick'");
        // castView throws if the view found is not an ImageView, so changing the layout to another
        // widget type fails here at bind time rather than later.
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        deleteView = view;
        // Every listener forwards to the same target.OnClick, which must tell the buttons apart by
        // v's id. The debouncing base class drops a click that arrives before the previous one has
        // been reset, so a quick double tap reaches OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'OnClick'");
        target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bit, "field 'tvBit' and method 'OnClick'");
        target.tvBit = Utils.castView(view, R.id.tv_bit, "field 'tvBit'", TextView.class);
        bitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // The views from here to tv_receive are only stored and get no listener;
        // findRequiredViewAsType does the lookup and the type check in one call.
        target.tv_danwei = Utils.findRequiredViewAsType(source, R.id.tv_danwei, "field 'tv_danwei'", TextView.class);
        target.tv_danwei1 = Utils.findRequiredViewAsType(source, R.id.tv_danwei1, "field 'tv_danwei1'", TextView.class);
        target.tv_danwei2 = Utils.findRequiredViewAsType(source, R.id.tv_danwei2, "field 'tv_danwei2'", TextView.class);
        target.tv_danwei3 = Utils.findRequiredViewAsType(source, R.id.tv_danwei3, "field 'tv_danwei3'", TextView.class);
        target.tv_danwei4 = Utils.findRequiredViewAsType(source, R.id.tv_danwei4, "field 'tv_danwei4'", TextView.class);
        target.tv_min = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tv_min'", TextView.class);
        target.tv_fee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tv_fee'", TextView.class);
        target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
        target.tv_receive = Utils.findRequiredViewAsType(source, R.id.tv_receive, "field 'tv_receive'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_all, "field 'tv_all' and method 'OnClick'");
        target.tv_all = Utils.castView(view, R.id.tv_all, "field 'tv_all'", TextView.class);
        allView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.ll_memo = Utils.findRequiredViewAsType(source, R.id.ll_memo, "field 'll_memo'", LinearLayout.class);
        target.ll_public = Utils.findRequiredViewAsType(source, R.id.ll_public, "field 'll_public'", LinearLayout.class);
        target.rv_public = Utils.findRequiredViewAsType(source, R.id.rv_public, "field 'rv_public'", RecyclerView.class);
        // The six input fields are bound as ClearEditText, so the layout must declare that class
        // or a subclass for these ids.
        target.edTextNum = Utils.findRequiredViewAsType(source, R.id.edText_num, "field 'edTextNum'", ClearEditText.class);
        target.edTextAddress = Utils.findRequiredViewAsType(source, R.id.edText_address, "field 'edTextAddress'", ClearEditText.class);
        target.edTextCode = Utils.findRequiredViewAsType(source, R.id.edText_code, "field 'edTextCode'", ClearEditText.class);
        target.edText_phone_code = Utils.findRequiredViewAsType(source, R.id.edText_phone_code, "field 'edText_phone_code'", ClearEditText.class);
        target.edTextGoo = Utils.findRequiredViewAsType(source, R.id.edText_goo, "field 'edTextGoo'", ClearEditText.class);
        target.edText_memo = Utils.findRequiredViewAsType(source, R.id.edText_memo, "field 'edText_memo'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'OnClick'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'OnClick'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_phone_send, "field 'tv_phone_send' and method 'OnClick'");
        target.tv_phone_send = Utils.castView(view, R.id.tv_phone_send, "field 'tv_phone_send'", TextView.class);
        phoneSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
        target.tv_inside = Utils.findRequiredViewAsType(source, R.id.tv_inside, "field 'tv_inside'", TextView.class);
        // iv_history and iv_address are looked up only to receive clicks, and their description
        // mentions just the method because no field on target receives them.
        view = Utils.findRequiredView(source, R.id.iv_history, "method 'OnClick'");
        historyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_address, "method 'OnClick'");
        addressView = view;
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
        // Copying target to a local and nulling the field first makes any later call fail at the
        // null check instead of clearing the fields again.
        FragmentWithDraw target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view field lets the fragment outlive its layout without still holding the
        // old view tree.
        target.ivDelete = null;
        target.ivScan = null;
        target.tvBit = null;
        target.tv_danwei = null;
        target.tv_danwei1 = null;
        target.tv_danwei2 = null;
        target.tv_danwei3 = null;
        target.tv_danwei4 = null;
        target.tv_min = null;
        target.tv_fee = null;
        target.tv_balance = null;
        target.tv_receive = null;
        target.tv_all = null;
        target.ll_memo = null;
        target.ll_public = null;
        target.rv_public = null;
        target.edTextNum = null;
        target.edTextAddress = null;
        target.edTextCode = null;
        target.edText_phone_code = null;
        target.edTextGoo = null;
        target.edText_memo = null;
        target.tvNext = null;
        target.tvSend = null;
        target.tv_phone_send = null;
        target.tv_des = null;
        target.tv_inside = null;

        // Detaching each listener drops the anonymous listener's reference to target, so a view
        // kept alive elsewhere does not keep the fragment reachable.
        deleteView.setOnClickListener(null);
        deleteView = null;
        scanView.setOnClickListener(null);
        scanView = null;
        bitView.setOnClickListener(null);
        bitView = null;
        allView.setOnClickListener(null);
        allView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        sendView.setOnClickListener(null);
        sendView = null;
        phoneSendView.setOnClickListener(null);
        phoneSendView = null;
        historyView.setOnClickListener(null);
        historyView = null;
        addressView.setOnClickListener(null);
        addressView = null;
    }
}
