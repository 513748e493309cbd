/*
 * Network callback for a CashLineChatActivity request: a transport error shows the connect_error
 * toast, and a reply with code "0" opens the position confirm popup for bean. Any other code is
 * passed with its message to activity.openPage. The activity and bean fields are assigned outside
 * the constructor and must be set before the callback runs.
 */
package com.lanvetec.pro;

import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.CashHistoryBeans;

import okhttp3.Call;

class CashLineChatActivity$30
extends LanveTecStringCallBack {
    CashHistoryBeans bean;
    CashLineChatActivity activity;

    protected CashLineChatActivity$30() {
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
            this.activity.showPositionConfirm(this.bean);
            return;
        }
        this.activity.openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
    }
}
