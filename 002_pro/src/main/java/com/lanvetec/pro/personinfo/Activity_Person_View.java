/*
 * Works the same way as Activity_Login_View. initView reads the type extra, asks
 * My_Login_Config.createFragment for a new fragment, and replaces whatever occupies R.id.container
 * with it.
 */
package com.lanvetec.pro.personinfo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanvetec.pro.BaseActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.utils.SPUtils;

public class Activity_Person_View extends BaseActivity {

    private Fragment fragment;
    private int fragmentType;
    /**
     * Read once, when the activity object is constructed, from the "isDark" preference, with false
     * passed as the default. A later change to the preference does not update this field.
     */
    private boolean lightMode = SPUtils.getInstance().getBoolean("isDark", false);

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
        fragmentType = getIntent().getIntExtra(My_Login_Config.FRAGMENT_TYPE, -1);
        loadFragment();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }
}
