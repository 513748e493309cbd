/*
 * Handles a string reply whose data is a FinanceBean: a "0" code parses the data, any other code
 * goes to the fragment's openPage with the generic error string, and a network failure shows a
 * connection-error toast.
 */
package com.lanvetec.pro.fragment;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.FinanceBean;

import okhttp3.Call;

class FinanceDetailCallBack extends LanveTecStringCallBack {
    HomeNewFragment fragment;

    protected FinanceDetailCallBack() {
        super(null);
    }

    @Override
    public void onResponse(String s, int i) {
        ResultObj result = JsonProvider.parseResult(s);
        if ("0".equals(result.getCode())) {
           FinanceBean productBean = JsonProvider.fromJson(result.getData(), FinanceBean.class);
        } else {
            fragment.openPage(result.getCode(), result.getMsg(), R.string.error);
        }
    }

    @Override
    public void handleError(Call call, Exception e, int i) {
        // isAdded is checked first because getString needs the fragment attached to an activity.
        if (fragment.isAdded())
            fragment.showToast(fragment.getString(R.string.connect_error));
    }

}
