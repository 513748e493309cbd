package com.lanvetec.pro.personinfo.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetec.pro.BaseFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.personinfo.Activity_Login_View;
import com.lanvetec.pro.personinfo.My_Login_Config;

/**
 * Step 1 of binding Google Authenticator: get the authenticator app, then go on to step 2
 * (page GOOV2), which shows the secret.
 */
public class Fragment_GooV1 extends BaseFragment {

    private static final String AUTHENTICATOR_PACKAGE = "com.google.android.apps.authenticator2";

    TextView tvDownload;
    TextView tvNext;
    ImageView ivDelete;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goo_v1;
    }

    @Override
    public void initBeforeView() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_download:
                openAuthenticatorStorePage();
                break;
            case R.id.tv_next:
                // Closes this step so Back does not return here, as step 2 does for step 3.
                My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.GOOV2, new Bundle());
                getActivity().finish();
                break;
            case R.id.iv_delete:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /** The app store's page of the authenticator, or its web page when no store app is there. */
    private void openAuthenticatorStorePage() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AUTHENTICATOR_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + AUTHENTICATOR_PACKAGE)));
        }
    }
}
