/*
 * Handles the string response of an option-info request for a CashLineGuessTwoPorChatActivity. On
 * result code "0" the data field is parsed into a SocketOptionInfoBean, and any other code opens
 * the activity's error page. A transport failure shows a connection-error toast instead.
 */
package com.lanvetec.pro;

import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.SocketOptionInfoBean;

import okhttp3.Call;

class SocketOptionCallBack extends LanveTecStringCallBack {
    protected SocketOptionCallBack() {
        super(null);
    }

    /**
     * Must be assigned before either callback runs, because the error paths dereference it.
     */
    CashLineGuessTwoPorChatActivity activity;

    public void onResponse(String response, int id) {
        ResultObj result = JsonProvider.parseResult(response);
        if ("0".equals(result.getCode())) {
            SocketOptionInfoBean bean = JsonProvider.fromJson(result.getData(), SocketOptionInfoBean.class);
        } else {
            activity.openPage(result.getCode(), result.getMsg(), R.string.error);
        }
    }

    @Override
    public void handleError(Call call, Exception e, int id) {
        activity.showToast(activity.getResources().getString(R.string.connect_error));
    }

}
