/*
 * Wraps one transfer request and sorts the server's reply by its code into three listener calls.
 * "0" means success, "401" an expired session, and anything else an error; a request that fails
 * outright also goes to onError. The helper keeps no state between calls, so one instance can
 * submit several transfers.
 */
package com.lanvetec.pro.fragment.amm.amm_utils;

import android.content.Context;

import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.ResultObj;

import okhttp3.Call;

/**
 * Submits a transfer of a coin between two of the user's accounts (types as in AmmTransferUtils).
 */
public class AssetsTransferUtils {

    public interface OnAssetsTransferListener {
        /** The server took the transfer (code "0"). */
        void onTransferResult(String code, String message);

        /** Refused, or the request failed (code "-1", the exception's message). */
        void onError(String code, String message);

        /** The session is no longer valid (code "401"). */
        void onAuthError(String errorCode, String errorMsg);
    }

    private final Context context;
    private final OnAssetsTransferListener listener;

    private AssetsTransferUtils(Context context, OnAssetsTransferListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static AssetsTransferUtils newInstance(Context context, OnAssetsTransferListener listener) {
        return new AssetsTransferUtils(context, listener);
    }

    /**
     * Sends the request at once, with the amount passed as the given string and the account types
     * as in AmmTransferUtils.
     */
    public void submitTransfer(int coinId, String amount, int fromAccountType, int toAccountType) {
        LanveTecUtils.transfer(coinId, amount, fromAccountType, toAccountType, new LanveTecStringCallBack(context, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                // "-1" is a code made here, not by the server, and marks a failure before any
                // reply arrived.
                listener.onError("-1", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // Each test calls equals on the constant, so a null code falls through to the
                // onError branch instead of throwing.
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    listener.onTransferResult(resultObj.getCode(), resultObj.getMsg());
                } else if ("401".equals(resultObj.getCode())) {
                    listener.onAuthError(resultObj.getCode(), resultObj.getMsg());
                } else {
                    listener.onError(resultObj.getCode(), resultObj.getMsg());
                }
            }
        });
    }
}
