/*
 * Callback for a CashLineGuessPorChatActivity request: a network error shows the connect_error
 * toast, and a reply with code "0" has its data parsed into a SocketOptionInfoBean before the
 * method returns. Any other code is passed with its message to activity.openPage. The activity
 * field is set outside the constructor and must be in place before the callback runs.
 */
package com.lanvetec.pro;

import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.SocketOptionInfoBean;

import okhttp3.Call;

class CashLineGuessPorChatActivity$28
extends LanveTecStringCallBack {
    CashLineGuessPorChatActivity activity;

    protected CashLineGuessPorChatActivity$28() {
        super(null);
    }

    @Override
    public void handleError(Call call, Exception exception, int n) {
        this.activity.showToast(this.activity.getResources().getString(R.string.connect_error));
    }

    @Override
    public void onResponse(String string, int n) {
        ResultObj resultObj = JsonProvider.parseResult(string);
        if ("0".equals(resultObj.getCode())) {
            SocketOptionInfoBean socketOptionInfoBean = JsonProvider.fromJson(resultObj.getData(), SocketOptionInfoBean.class);
            return;
        }
        this.activity.openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
    }
}
