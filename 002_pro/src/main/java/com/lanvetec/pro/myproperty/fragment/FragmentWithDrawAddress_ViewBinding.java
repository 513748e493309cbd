/*
 * Binds FragmentWithDrawAddress's close icon, add button and list to an inflated layout. Both
 * buttons are looked up once, stored in the fragment's fields and given debouncing listeners that
 * forward to the fragment's shared OnClick. unbind, which may run only once, nulls those fields
 * and removes both listeners.
 */
package com.lanvetec.pro.myproperty.fragment;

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

public class FragmentWithDrawAddress_ViewBinding implements Unbinder {
    private FragmentWithDrawAddress target;
    /**
     * Retained only so unbind can detach the listener; it points to the same view as
     * target.ivDelete.
     */
    private View ivDeleteView;
    private View tvAddView;

    @UiThread
    public FragmentWithDrawAddress_ViewBinding(final FragmentWithDrawAddress target, View source) {
        this.target = target;
        // Throws if the layout lacks this id, so the close icon is mandatory.
        View deleteClick = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'OnClick'");
        target.ivDelete = Utils.castView(deleteClick, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        ivDeleteView = deleteClick;
        deleteClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        View addClick = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'OnClick'");
        target.tvAdd = Utils.castView(addClick, R.id.tv_add, "field 'tvAdd'", TextView.class);
        tvAddView = addClick;
        addClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentWithDrawAddress target = this.target;
        // A repeated unbind throws instead of proceeding with null fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivDelete = null;
        target.tvAdd = null;
        target.recyclerView = null;
        // Removing the listeners drops the anonymous classes that captured the fragment.
        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
        tvAddView.setOnClickListener(null);
        tvAddView = null;
    }
}
