/*
 * Callback that ignores both responses and errors; its constructor passes null to the
 * LanveTecStringCallBack constructor.
 */
package com.lanvetec.pro.countrypick;

import com.lanvetec.pro.provider.LanveTecStringCallBack;

import okhttp3.Call;

class CountryEmptyCallBack extends LanveTecStringCallBack {
    @Override
    public void onResponse(String jsonResponse, int id) {
    }

    @Override
    public void handleError(Call call, Exception e, int id) {
    }

    protected CountryEmptyCallBack() {
        super(null);
    }
}
