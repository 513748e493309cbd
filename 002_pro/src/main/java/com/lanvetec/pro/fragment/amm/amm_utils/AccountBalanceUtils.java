/*
 * Starts three requests at once and gathers their replies in one map that all the callbacks share.
 * The map's size counts completion, and a single flag records failure. As a result the listener
 * hears one of three things: the loaded balances, an auth error, or a single load failure.
 */
package com.lanvetec.pro.fragment.amm.amm_utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.LanveTecAmmUtils;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.WalletBalanceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads the balances of the wallet, exchange and AMM accounts together and hands them over
 * keyed by account type ("1", "2", "8") once all three have arrived. A failure is reported once,
 * and the balances that did arrive are then dropped.
 */
public class AccountBalanceUtils {

    public interface OnAccountBalanceListener {
        void onBalancesLoaded(Map<String, List<WalletBalanceBean>> walletBalancesMap);

        void onAuthError(String errorCode, String errorMsg);

        void onLoadFailed();
    }

    /**
     * Number of distinct keys the map must hold before the balances are handed over.
     */
    private static final int ACCOUNT_COUNT = 3;

    private final Context context;
    private final OnAccountBalanceListener listener;
    /**
     * Keyed by account type as text; the listener is handed this map itself.
     */
    private final Map<String, List<WalletBalanceBean>> balances = new HashMap<>();
    /**
     * Set on the first error or 401; from then on, later replies are ignored and no further
     * failure is reported.
     */
    private boolean failed;

    private AccountBalanceUtils(Context context, OnAccountBalanceListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Starts loading at once. */
    public static AccountBalanceUtils newInstance(Context context, OnAccountBalanceListener listener) {
        AccountBalanceUtils utils = new AccountBalanceUtils(context, listener);
        LanveTecUtils.getWalletBalances(utils.callBack(AmmTransferUtils.WALLET_ACCOUNT));
        LanveTecUtils.getExchangeBalance(utils.callBack(AmmTransferUtils.EXCHANGE_ACCOUNT));
        // The AMM account's entry comes from the market list request, whose data is parsed the
        // same way as the balance lists.
        LanveTecAmmUtils.getMarketList(utils.callBack(AmmTransferUtils.AMM_ACCOUNT));
        return utils;
    }

    /**
     * accountType is captured so that each reply lands under its own key.
     */
    private LanveTecStringCallBack callBack(final int accountType) {
        return new LanveTecStringCallBack(context, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                fail();
            }

            @Override
            public void onResponse(String response, int id) {
                if (failed) {
                    return;
                }
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    List<WalletBalanceBean> list = JsonProvider.gson.fromJson(resultObj.getData(),
                            new TypeToken<List<WalletBalanceBean>>() {
                            }.getType());
                    balances.put(String.valueOf(accountType), list);
                    // Example: the wallet reply arrives (size 1), then exchange (2), then AMM (3),
                    // and only then is the listener called. A repeated reply for a type already
                    // stored overwrites its entry without raising the count.
                    if (balances.size() == ACCOUNT_COUNT) {
                        listener.onBalancesLoaded(balances);
                    }
                } else if ("401".equals(resultObj.getCode())) {
                    // Marks the load failed so that replies still pending are dropped, but reports
                    // through onAuthError only, not onLoadFailed.
                    failed = true;
                    listener.onAuthError(resultObj.getCode(), resultObj.getMsg());
                } else {
                    fail();
                }
            }
        };
    }

    /**
     * Guarded so that several failing requests produce a single onLoadFailed.
     */
    private void fail() {
        if (!failed) {
            failed = true;
            listener.onLoadFailed();
        }
    }
}
