/*
 * Version-list callback bound to a MainActivity through the activity field. A network failure
 * shows the connection-error toast. A response with code "0" has its data parsed into a list of
 * TVersionInfo; any other code goes to openPage with the error title.
 */
package com.lanvetec.pro;

import android.util.Log;

import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.TVersionInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;

class MainActivity$7 extends LanveTecStringCallBack {
    MainActivity activity;

    protected MainActivity$7() {
        // Passes null to the parent constructor. Both handlers dereference activity, so it must be
        // assigned before a response or error arrives.
        super(null);
    }

    @Override
    public void handleError(Call call, Exception e, int id) {
        BaseActivity baseActivity = this.activity;
        baseActivity.showToast(baseActivity.getResources().getString(R.string.connect_error));
    }

    @Override
    public void onResponse(String response, int id) {
        Log.e(this.activity.TAG, response);
        ResultObj r = JsonProvider.parseResult(response);
        // Only the string code "0" counts as success; a null code also falls through to openPage.
        if ("0".equals(r.getCode())) {
            List<TVersionInfo> list = (List) JsonProvider.gson.fromJson(r.getData(), new TypeToken<List<TVersionInfo>>() {
            }.getType());
            if (list != null) {
                for (TVersionInfo info : list) {
                }
                return;
            }
            return;
        }
        this.activity.openPage(r.getCode(), r.getMsg(), R.string.error);
    }
}
