/*
 * Handles the string response of an action request for a CashLineGuessTwoChatActivity. A result
 * code other than "0" opens that activity's error page, and a transport failure shows a
 * connection-error toast.
 */
package com.lanvetec.pro;

import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;

import okhttp3.Call;

class ActionCallBack extends LanveTecStringCallBack {
    protected ActionCallBack() {
        super(null);
    }

    /**
     * Must be assigned before either callback runs, because both handlers dereference it.
     */
    CashLineGuessTwoChatActivity activity;

    public void onResponse(String response, int id) {
        ResultObj result = JsonProvider.parseResult(response);
        if (!"0".equals(result.getCode())) {
            activity.openPage(result.getCode(), result.getMsg(), R.string.error);
        }
    }

    @Override
    public void handleError(Call call, Exception e, int id) {
        activity.showToast(activity.getResources().getString(R.string.connect_error));
    }
}
