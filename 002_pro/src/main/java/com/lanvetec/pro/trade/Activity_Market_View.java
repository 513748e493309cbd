/*
 * Hosts one fragment. It reads an integer type from the launching intent and places the fragment
 * that My_Market_Config builds for that type into R.id.container.
 */
package com.lanvetec.pro.trade;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanvetec.pro.BaseActivity;
import com.lanvetec.pro.R;

public class Activity_Market_View extends BaseActivity {

    private Fragment currentFragment;
    private int fragmentType;

    private void showFragment() {
        currentFragment = My_Market_Config.createFragment(fragmentType);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, currentFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The content view must be set before showFragment, because the replace targets a
        // container inside this layout.
        setContentView(R.layout.activity_contian_view);
        // The key must match the one startActivityWithType writes, misspelling included. A missing
        // extra gives -1, which matches no type in createFragment.
        fragmentType = getIntent().getIntExtra("FRAGMNET_TYPE", -1);
        showFragment();
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

}
