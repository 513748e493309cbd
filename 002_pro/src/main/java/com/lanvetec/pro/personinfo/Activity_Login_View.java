/*
 * Shows a single screen chosen at launch. initView inflates a layout with a container, reads the
 * integer type from the launching intent, and puts the fragment that
 * My_Login_Config.createFragment builds for that type into the container.
 */
package com.lanvetec.pro.personinfo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanvetec.pro.BaseActivity;
import com.lanvetec.pro.R;

/**
 * Hosts one fragment, chosen by the FRAGMENT_TYPE extra, inside R.id.container.
 */
public class Activity_Login_View extends BaseActivity {

    private Fragment fragment;
    private int fragmentType;

    private void loadFragment() {
        fragment = My_Login_Config.createFragment(fragmentType);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_contian_view);
        // A missing extra yields -1, which matches no type in createFragment.
        fragmentType = getIntent().getIntExtra(My_Login_Config.FRAGMENT_TYPE, -1);
        loadFragment();
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected void initData() {
    }
}
