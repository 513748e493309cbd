/*
 * Turns an array of FragmentParams into ViewPager pages: setFragments stores the params, builds
 * one fragment per param and installs itself as the pager's adapter. From then on the pager reads
 * pages, ids and titles by position from the two parallel arrays.
 */
package com.lanvetec.pro.tab.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Pages of a ViewPager from FragmentParams. setFragments makes this the pager's adapter.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private final ViewPager viewPager;
    private FragmentParam[] params = new FragmentParam[0];
    private Fragment[] fragments = new Fragment[0];
    private long baseItemId = 0;

    public TabFragmentAdapter(FragmentManager fragmentManager, ViewPager viewPager) {
        super(fragmentManager);
        this.viewPager = viewPager;
    }

    /** A param without a fragment gets a new instance of its fragment class. */
    public void setFragments(FragmentParam[] params) {
        this.params = params;
        // Shifting the base by the old page count gives every new page an item id that no earlier
        // page used. FragmentPagerAdapter tags and reuses fragments by id, so it cannot hand back
        // a fragment from the previous set; e.g. 3 pages get ids 0-2, and the next set starts at
        // 3.
        baseItemId += fragments.length;
        this.fragments = new Fragment[params.length];
        for (int i = 0; i < params.length; i++) {
            fragments[i] = params[i].fragment != null ? params[i].fragment : instantiate(params[i].fragmentClass);
        }
        viewPager.setAdapter(this);
    }

    private static Fragment instantiate(Class<? extends Fragment> fragmentClass) {
        try {
            return fragmentClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create page " + fragmentClass, e);
        }
    }

    FragmentParam[] getParams() {
        return params;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public long getItemId(int position) {
        return baseItemId + position;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return params[position].title;
    }
}
