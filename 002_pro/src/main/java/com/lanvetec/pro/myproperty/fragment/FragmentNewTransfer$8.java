package com.lanvetec.pro.myproperty.fragment;

import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.WalletBalanceBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

/**
 * Callback that fills the fiat balance using the fillLockedBalance rules. transfer must be set
 * before a reply arrives.
 */
class FragmentNewTransfer$8 extends LanveTecStringCallBack {
    FragmentNewTransfer transfer;



    @Override
    public void onResponse(String arg0, int arg1) {
        ResultObj result = JsonProvider.parseResult(arg0);
        if ("0".equals(result.getCode())) {
            Type type = new TypeToken<List<WalletBalanceBean>>() {
            }.getType();
            List<WalletBalanceBean> data = JsonProvider.gson.fromJson(result.getData(), type);
            if (data.size() == 0) {
                return;
            }
            for (WalletBalanceBean dataBean : data) {
                FragmentNewTransfer.applyLockedBalance(transfer, dataBean);
                if (transfer.coinId == dataBean.getCoinId()) {
                    // Only the matching coin's available amount is cached and then shown.
                    transfer.fiatBalance = dataBean.getAvailable();
                    transfer.updateBalanceDisplay();
                    break;
                }
            }

        }
    }

    /**
     * Passes null to the parent constructor. transfer is not set here.
     */
    protected FragmentNewTransfer$8(){
        super(null);
    }

    @Override
    public void handleError(Call arg0, Exception arg1, int arg2) {
    }
}
