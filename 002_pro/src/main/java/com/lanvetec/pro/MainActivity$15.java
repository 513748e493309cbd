package com.lanvetec.pro;

import android.os.Environment;

import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.ZipUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

class MainActivity$15 extends FileCallBack {
    MainActivity activity;
    java.lang.String prefKey;
    java.lang.String prefValue;

    protected MainActivity$15() {
        super(null, null);
    }

    @Override
    public void onResponse(File response, int id) {
        try {
            ZipUtils.extractZip(response.getAbsolutePath(), this.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
            SPUtils.getInstance().put(this.prefKey, this.prefValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        if (progress == 1.0f) {
            this.activity.dismissProgressDialog();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        this.activity.dismissProgressDialog();
    }
}
