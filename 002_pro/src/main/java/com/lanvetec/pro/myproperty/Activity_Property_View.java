/*
 * Hosts one fragment, chosen by an integer type from the launching intent. initView reads the
 * type, and loadFragment gets a new instance from My_Property_Config.createFragment and puts it
 * into R.id.container. The hosted fragment can take over the back key by registering a
 * FragmentBackListener and enabling back handling, and onKeyDown then routes the key to it.
 */
package com.lanvetec.pro.myproperty;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.lanvetec.pro.BaseActivity;
import com.lanvetec.pro.R;

public class Activity_Property_View extends BaseActivity {

    private Fragment currentFragment;
    private FragmentBackListener backListener;
    private boolean backPressEnabled = false;
    private int fragmentType;

    /**
     * Replaces whatever the container holds, so calling it again swaps in a fresh fragment of the
     * current type.
     */
    private void loadFragment() {
        currentFragment = My_Property_Config.createFragment(fragmentType);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, currentFragment);
        ft.commit();
    }

    public void setBackListener(FragmentBackListener backListener) {
        this.backListener = backListener;
    }

    public void setBackPressEnabled(boolean backPressEnabled) {
        this.backPressEnabled = backPressEnabled;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_contian_view);
        // A missing extra gives -1, which matches no type, so createFragment returns null.
        fragmentType = getIntent().getIntExtra(My_Property_Config.ContactType.FRAGMENT_TYPE, -1);
        loadFragment();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    public boolean isBackPressEnabled() {
        return backPressEnabled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // All three conditions must hold; with the flag off or no listener registered, the key
        // goes to the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && isBackPressEnabled()
                && backListener != null) {
            backListener.onFragmentBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
