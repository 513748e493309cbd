/*
 * Collects a page's title, label holder and either a ready fragment or a fragment class through
 * chained setters, then build() copies them into a FragmentParam for TabFragmentAdapter and
 * TabPagerLayout.
 */
package com.lanvetec.pro.tab.tab;

import android.support.v4.app.Fragment;

/**
 * Builds a FragmentParam.
 */
public class FragmentParamBuilder {

    private String title;
    private Class<? extends Fragment> fragmentClass;
    private Fragment fragment;
    private TabPagerViewHolder viewHolder;

    public static FragmentParamBuilder create() {
        return new FragmentParamBuilder();
    }

    public FragmentParamBuilder title(String title) {
        this.title = title;
        return this;
    }

    /** Class of the page, created with its no-argument constructor when no fragment is given. */
    public FragmentParamBuilder fragmentClass(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
        return this;
    }

    public FragmentParamBuilder fragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public FragmentParamBuilder viewHolder(TabPagerViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        return this;
    }

    /**
     * Nothing is checked here: any field may stay null, though TabFragmentAdapter needs a fragment
     * or a fragment class and TabPagerLayout calls into the view holder.
     */
    public FragmentParam build() {
        return new FragmentParam(title, fragmentClass, fragment, viewHolder);
    }
}
