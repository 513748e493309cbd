/*
 * Butter Knife binding that connects Fragment_Passport_Ver_Confirm's fields and click handler to
 * its inflated layout. The constructor finds each required view by id and assigns it to the
 * fragment field. For the six clickable ids it also keeps the view and installs a
 * DebouncingOnClickListener that forwards to onViewClicked. unbind reverses this by nulling the
 * fragment fields and detaching every listener, and it can run only once.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class Fragment_Passport_Ver_Confirm_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as released, and a second unbind
     * throws.
     */
    private Fragment_Passport_Ver_Confirm target;

    /**
     * Kept only so unbind can remove the click listeners; none of them is read anywhere else.
     */
    private View deleteView;
    private View identifyOnView;
    private View identifyBackView;
    private View agreeView;
    private View takeView;
    private View nextView;

    @UiThread
    public Fragment_Passport_Ver_Confirm_ViewBinding(final Fragment_Passport_Ver_Confirm target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, using this description in its message, if the id is missing, so
        // the layout must contain every bound id.
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        deleteView = view;
        // Butter Knife's debouncing listener drops further clicks that arrive before the current
        // one has been dispatched, which prevents, for example, two crop screens from opening at
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_identify_on, "field 'ivIdentifyOn' and method 'onViewClicked'");
        target.ivIdentifyOn = Utils.castView(view, R.id.iv_identify_on, "field 'ivIdentifyOn'", ImageView.class);
        identifyOnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_identify_back, "field 'ivIdentifyBack' and method 'onViewClicked'");
        target.ivIdentifyBack = Utils.castView(view, R.id.iv_identify_back, "field 'ivIdentifyBack'", ImageView.class);
        identifyBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_take, "field 'ivTake' and method 'onViewClicked'");
        target.ivTake = Utils.castView(view, R.id.iv_take, "field 'ivTake'", ImageView.class);
        takeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The checkbox gets no click binding here; its changes reach the fragment only through the
        // listener set in initBeforeView.
        target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tv_agree' and method 'onViewClicked'");
        target.tv_agree = Utils.castView(view, R.id.tv_agree, "field 'tv_agree'", TextView.class);
        agreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // tv_next has no field in the fragment; it is found only to attach the click listener.
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Fragment_Passport_Ver_Confirm target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's view fields are null, so code that runs later, such as an
        // upload callback, must not rely on them.
        target.ivDelete = null;
        target.ivIdentifyOn = null;
        target.ivIdentifyBack = null;
        target.ivTake = null;
        target.check = null;
        target.tv_agree = null;

        // Detaching the listeners stops the views from calling back into a fragment that has
        // already been released.
        deleteView.setOnClickListener(null);
        deleteView = null;
        identifyOnView.setOnClickListener(null);
        identifyOnView = null;
        identifyBackView.setOnClickListener(null);
        identifyBackView = null;
        takeView.setOnClickListener(null);
        takeView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
