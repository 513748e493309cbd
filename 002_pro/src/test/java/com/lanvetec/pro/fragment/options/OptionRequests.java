package com.lanvetec.pro.fragment.options;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import okhttp3.Call;

/** Setup through the app's request layer (LanveTecUtils) for the option tests that check other screens. */
public final class OptionRequests {

    private OptionRequests() {
    }

    /** Sends one request of the app and returns the data of its answer, failing on any other code. */
    public static String request(Consumer<LanveTecStringCallBack> send) throws Exception {
        String[] answer = new String[1];
        send.accept(new LanveTecStringCallBack(RuntimeEnvironment.getApplication()) {
            @Override
            public void onResponse(String response, int id) {
                answer[0] = response;
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                answer[0] = e.toString();
            }
        });
        ExchangeRule.waitFor(() -> answer[0] != null);
        JSONObject envelope = new JSONObject(answer[0]);
        if (!"0".equals(envelope.getString("code"))) {
            throw new AssertionError(answer[0]);
        }
        return envelope.getString("data");
    }

    /** Signs the options agreement of the logged-in account and opens its practice account. */
    public static void signAgreement() throws Exception {
        request(LanveTecUtils::signOptionAgreement);
        request(LanveTecUtils::openOptionAccount);
    }

    /** Places an option order and returns it (a CashHistoryBeans). */
    public static JSONObject order(String contractId, String amount, String coinId) throws Exception {
        return new JSONObject(request(callBack -> LanveTecUtils.placeOptionOrder(contractId, amount, coinId, callBack)));
    }
}
