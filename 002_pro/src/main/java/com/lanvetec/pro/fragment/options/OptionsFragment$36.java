/*
 * Handles the reply to a request made from OptionsFragment. A connection error shows a toast. A
 * response with code "0" leads to OptionsFragment.queryContractDetail for the cashHistory bean,
 * and any other code opens an error page with the server message.
 */
package com.lanvetec.pro.fragment.options;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.CashHistoryBeans;

import okhttp3.Call;

class OptionsFragment$36 extends LanveTecStringCallBack {
    CashHistoryBeans cashHistory;
    OptionsFragment fragment;

    /**
     * The constructor sets neither cashHistory nor fragment. Both must be assigned before a
     * response or error arrives, or the handlers throw NullPointerException.
     */
    protected OptionsFragment$36() {
        super(null);
    }

    @Override
    public void handleError(Call call, Exception e, int id) {
        this.fragment.showToast(this.fragment.getResources().getString(R.string.connect_error));
    }

    @Override
    public void onResponse(String response, int id) {
        ResultObj result = JsonProvider.parseResult(response);
        if ("0".equals(result.getCode())) {
            OptionsFragment.queryContractDetail(this.fragment, this.cashHistory);
        } else {
            this.fragment.openPage(result.getCode(), result.getMsg(), R.string.error);
        }
    }
}
