/*
 * Handles the string response of a request tied to one CashHistoryBeans entry. Result code "0"
 * passes the activity and that entry to CashLinePorChatActivity.access$14500, any other code opens
 * the error page, and a transport failure shows a connection-error toast.
 */
package com.lanvetec.pro;

import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.CashHistoryBeans;

import okhttp3.Call;

class PositionDetailCallBack extends LanveTecStringCallBack {
    protected PositionDetailCallBack() {
        super(null);
    }

    /**
     * Both fields must be set before a response or error arrives.
     */
    CashLinePorChatActivity activity;
    CashHistoryBeans beans;

    public void onResponse(String response, int id) {
        ResultObj result = JsonProvider.parseResult(response);
        if ("0".equals(result.getCode())) {
            CashLinePorChatActivity.access$14500(activity, beans);
        } else {
            activity.openPage(result.getCode(), result.getMsg(), R.string.error);
        }
    }

    @Override
    public void handleError(Call call, Exception e, int id) {
        activity.showToast(activity.getResources().getString(R.string.connect_error));
    }
}
