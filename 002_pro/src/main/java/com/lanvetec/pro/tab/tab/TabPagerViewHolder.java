package com.lanvetec.pro.tab.tab;

import android.view.View;

/**
 * The label of one tab in a TabPagerLayout; subclasses style it as normal or selected.
 */
public abstract class TabPagerViewHolder {

    /** The label, the root of the inflated label layout. */
    protected final View labelView;

    public TabPagerViewHolder(View itemView) {
        this.labelView = itemView;
    }

    protected abstract void setLabelText(String label);

    public abstract void applyNormalStyle();

    public abstract void applySelectedStyle();
}
