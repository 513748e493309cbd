package com.lanvetec.pro.fragment;

import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.fragment.amm.bean.AmmBalanceOverViewBean;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.Call;

/**
 * Response handler for the AMM balance list. It sums each row into the fragment's totals, then
 * redraws and clears fetching the same way the dual step does. The fragment field must be set
 * before a response arrives.
 */
class PropertyFragment$8 extends LanveTecStringCallBack {
    PropertyFragment fragment;
    @Override
    public void onResponse(String response, int id) {
        ResultObj result = JsonProvider.parseResult(response);
        String code = result.getCode();
        if ("0".equals(code)) {
            fragment.ammBalances = JsonProvider.gson.fromJson(result.getData(), new TypeToken<List<AmmBalanceOverViewBean>>() {
            }.getType());

            // A null list skips the summing but still redraws and clears fetching.
            if (fragment.ammBalances != null)
                for (AmmBalanceOverViewBean ammBalance : fragment.ammBalances) {
                    fragment.updatePrice(ammBalance.getCoinId() + "", new BigDecimal(ammBalance.getCoinName())
                            .add(new BigDecimal(ammBalance.getFrozenAmount())).toString(), ammBalance.getAvailable());
                }
            fragment. updateDisplay(true);
            fragment.fetching = false;
            fragment.refreshLayout.finishRefresh();
        } else {
            fragment.openPageWithSubtitle(result.getCode(), result.getMsg(), AppConstantUrl.cashAssetPath, R.string.error);

        }
    }

    @Override
    public void handleError(Call call, Exception e, int id) {
      }

    protected PropertyFragment$8() {
        super(null);
    }
}
