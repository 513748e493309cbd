/*
 * Response callback that parses the server reply with JsonProvider. When the result code is "0",
 * it tells the held CashLineAccountAdapter to redraw its rows. Any other code, with the server
 * message, is handed to AppConstant.openPage together with the error string.
 */
package com.lanvetec.pro.fragment.adapter;

import android.app.Activity;

import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;

import okhttp3.Call;

class CashLineAccountAdapter$2
        extends LanveTecStringCallBack {
    CashLineAccountAdapter adapter;

    @Override
    public void onResponse(String response, int id) {
        ResultObj resultObj = JsonProvider.parseResult(response);
        String code = resultObj.getCode();

        // "0".equals(code) is false for a null code, so a reply without a code takes the error
        // branch.
        if ("0".equals(code)) {
            adapter.notifyDataSetChanged();
        } else {
            // The adapter's context is cast to Activity here, so the adapter must have been built
            // with an Activity context.
            AppConstant.openPage((Activity) adapter.context, resultObj.getCode(),
                    resultObj.getMsg(), R.string.error);
        }

    }

    @Override
    public void handleError(Call call, Exception e, int id) {
    }

    protected CashLineAccountAdapter$2() {
        super(null);
    }
}
