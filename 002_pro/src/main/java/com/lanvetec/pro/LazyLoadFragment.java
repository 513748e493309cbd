/*
 * Base fragment that delays loadData until the fragment is actually shown, covering two signals: a
 * user-visible hint from a pager, and an unhide through onHiddenChanged. Flags record whether the
 * view exists, whether the fragment is visible or hidden, and whether data was loaded. Once a
 * fragment loads, it passes the check down to its child LazyLoadFragments, which also require
 * their parent to be visible or not hidden.
 */
package com.lanvetec.pro;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.List;

public abstract class LazyLoadFragment extends BaseFragment {

    private boolean isDataLoaded; // 数据是否已经加载
    private boolean isViewCreated; // View是否已经创建
    private boolean isUserVisible; // 对用户是否可见
    /**
     * Starts true, so a child that has not yet been told it is shown is skipped by
     * loadChildrenNotHidden.
     */
    private boolean isHidden = true;

    private void loadChildrenNotHidden() {
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments.isEmpty()) {
            return;
        }
        for (Fragment child : childFragments) {
            if (child instanceof  LazyLoadFragment) {
                LazyLoadFragment lazyFragment = (LazyLoadFragment) child;
                if (!lazyFragment.isHidden) {
                    lazyFragment.lazyLoadIfNotHidden();
                }
            }
        }
    }

    private void loadChildrenUserVisible() {
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments.isEmpty()) {
            return;
        }
        for (Fragment child : childFragments) {
            if (child instanceof  LazyLoadFragment) {
                LazyLoadFragment lazyFragment = (LazyLoadFragment) child;
                if (lazyFragment.isUserVisible) {
                    lazyFragment.lazyLoadIfUserVisible();
                }
            }
        }
    }

    private boolean isParentHidden() {
        Fragment fragment = getParentFragment();
        if (fragment == null) {
            return false;
        }
        // A parent that is not a LazyLoadFragment counts as hidden, so a child under such a parent
        // never loads through this path. No parent at all counts as not hidden.
        return !(fragment instanceof LazyLoadFragment) || ((LazyLoadFragment) fragment).isHidden;
    }

    private boolean isParentUserVisible() {
        Fragment fragment = getParentFragment();
        return fragment == null || (fragment instanceof LazyLoadFragment && ((LazyLoadFragment) fragment).isUserVisible);
    }

    protected boolean isForceLoad() {
        return false;
    }

    public void lazyLoadIfUserVisible() {
        // A hint that arrives before onActivityCreated is stored but ignored here.
        // onActivityCreated calls back in once the view exists, so either order ends in a single
        // load.
        if (!isViewCreated || !isUserVisible || !isParentUserVisible()) {
            return;
        }
        // isDataLoaded becomes true only after loadData returns, and only onDestroy resets it.
        // Data therefore loads once per instance unless isForceLoad returns true.
        if (isForceLoad() || !isDataLoaded) {
            loadData();
            isDataLoaded = true;
            loadChildrenUserVisible();
        }
    }

    public void lazyLoadIfNotHidden() {
        if (isParentHidden()) {
            return;
        }
        if (isForceLoad() || !isDataLoaded) {
            loadData();
            isDataLoaded = true;
            loadChildrenNotHidden();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        lazyLoadIfUserVisible();
    }

    @Override
    public void onDestroy() {
        isViewCreated = false;
        isUserVisible = false;
        isDataLoaded = false;
        isHidden = true;
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if (!hidden) {
            lazyLoadIfNotHidden();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        lazyLoadIfUserVisible();
    }

    /**
     * 真实数据加载逻辑
     */
    protected abstract void loadData();
}
