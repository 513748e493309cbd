/*
 * Handles the reply to a request made from GuessFragment. A network error shows the connect_error
 * string as a toast, and a response is parsed into a ResultObj whose code picks the branch.
 */
package com.lanvetec.pro.fragment.options;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.SocketOptionInfoBean;

import okhttp3.Call;

class GuessFragment$28 extends LanveTecStringCallBack {
    GuessFragment fragment;

    /**
     * The base constructor gets null, and fragment is not set here, so it must be assigned before
     * either handler runs or they throw NullPointerException.
     */
    protected GuessFragment$28() {
        super(null);
    }

    @Override
    public void handleError(Call call, Exception e, int id) {
        this.fragment.showToast(this.fragment.getResources().getString(R.string.connect_error));
    }

    @Override
    public void onResponse(String response, int id) {
        ResultObj result = JsonProvider.parseResult(response);
        // Code "0" counts as success, and the data is parsed into a SocketOptionInfoBean. Any
        // other code, including null, goes to openPage with the server message and R.string.error.
        if ("0".equals(result.getCode())) {
            SocketOptionInfoBean info = JsonProvider.fromJson(result.getData(), SocketOptionInfoBean
                    .class);
        } else {
            this.fragment.openPage(result.getCode(), result.getMsg(), R.string.error);
        }
    }
}
