package com.lanvetec.pro.tab.tab;

import android.support.v4.app.Fragment;

/**
 * One page of a TabFragmentAdapter: its tab title and label holder, and either the fragment
 * itself or the class to create it from.
 */
public class FragmentParam {

    final String title;
    final Class<? extends Fragment> fragmentClass;
    final Fragment fragment;
    final TabPagerViewHolder viewHolder;

    FragmentParam(String title, Class<? extends Fragment> fragmentClass, Fragment fragment, TabPagerViewHolder viewHolder) {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.fragment = fragment;
        this.viewHolder = viewHolder;
    }
}
