package com.lanvetec.pro.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;

import com.lanvetec.pro.R;
import com.lanvetec.pro.personinfo.Activity_Login_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.AppResponseDispatcher;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.LanveTecAmmUtils;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BitBean;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.bean.RateBean;
import com.lanvetec.pro.provider.bean.TokenBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.ToastUtils;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketSetting;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import cn.jpush.android.api.JPushInterface;
import okhttp3.Call;

/**
 * App-wide state and helpers: server error handling (token refresh on "401"), the caches that
 * refreshAllData fills from the server, the "amm" socket, language and H5 host values.
 */
public class AppConstant {

    /** Sent as Call-Source and in the device info. */
    public static final String PLATFORM = "ANDROID";

    public static List<BitBean> coinBeans = new ArrayList<>();
    public static List<RateBean> rateBeans = new ArrayList<>();
    public static String currentLocale;
    /** Figures of the AMM market selected in AmmTradeFragment. */
    public static String totalBalance;
    public static String floatingProfit;
    public static String marketValue;
    public static String dailyProfit;
    public static boolean isBackground;
    public static boolean loginPending;

    private static boolean refreshingToken;
    private static long loginOpenedAt;
    private static final List<String> pendingTags = new ArrayList<>();

    // ---- server errors ----

    /** A failed answer: "401" refreshes the token (see openPageWithSubtitle), any other code is shown. */
    public static void openPage(Activity activity, String code, String msg, int errorTextRes) {
        openPageWithSubtitle(activity, code, msg, "", errorTextRes);
    }

    /**
     * A failed answer of the request behind {@code tag}. On "401" the token is refreshed with the
     * stored refresh_token and Event(54, tag) is posted so that the screen repeats that request;
     * when the refresh fails the login screen opens. Other codes show msg (or errorTextRes).
     */
    public static void openPageWithSubtitle(Activity activity, String code, String msg, String tag, int errorTextRes) {
        if (activity == null || code == null) {
            return;
        }
        if ("401".equals(code)) {
            refreshToken(activity, tag == null ? "" : tag);
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToastText(activity, msg);
        } else {
            ToastUtils.showToastResource(activity, errorTextRes);
        }
    }

    /** Renews the login with refreshToken, or opens the login screen when there is none. */
    public static void toLogin(Activity activity, String refreshToken) {
        if (TextUtils.isEmpty(refreshToken)) {
            openLogin(activity);
        } else {
            refreshToken(activity, "");
        }
    }

    private static void refreshToken(final Activity activity, String tag) {
        synchronized (pendingTags) {
            pendingTags.add(tag);
            if (refreshingToken) {
                return;
            }
            refreshingToken = true;
        }
        String refreshToken = SPUtils.getInstance().getString("refresh_token");
        if (TextUtils.isEmpty(refreshToken)) {
            finishRefresh(activity, false);
            return;
        }
        LanveTecUtils.refreshToken(refreshToken, new LanveTecStringCallBack(activity, false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                TokenBean token = "0".equals(result.getCode()) ? JsonProvider.fromJson(result.getData(), TokenBean.class) : null;
                if (token != null && !TextUtils.isEmpty(token.getAccess_token())) {
                    SPUtils.getInstance().put("access_token", token.getAccess_token());
                    if (!TextUtils.isEmpty(token.getRefresh_token())) {
                        SPUtils.getInstance().put("refresh_token", token.getRefresh_token());
                    }
                    finishRefresh(activity, true);
                } else {
                    finishRefresh(activity, false);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                finishRefresh(activity, false);
            }
        });
    }

    private static void finishRefresh(Activity activity, boolean renewed) {
        List<String> tags;
        synchronized (pendingTags) {
            tags = new ArrayList<>(pendingTags);
            pendingTags.clear();
            refreshingToken = false;
        }
        if (!renewed) {
            SPUtils.getInstance().put("isLogin", false);
            openLogin(activity);
            return;
        }
        for (String tag : tags) {
            EventBusUtil.post(new Event(54, tag));
        }
    }

    /** Several requests may fail at once; the login screen opens once for them. */
    private static void openLogin(Activity activity) {
        long now = System.currentTimeMillis();
        if (!isActivityDead(activity) && now - loginOpenedAt > 2000) {
            loginOpenedAt = now;
            My_Login_Config.launchActivity(activity, Activity_Login_View.class, My_Login_Config.LOGIN, new Bundle());
        }
    }

    /** A toast from any thread (ShareSDK callbacks run off the main thread). */
    public static void showToast(final Activity activity, final int textRes) {
        if (isActivityDead(activity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToastResource(activity, textRes);
            }
        });
    }

    public static boolean isActivityDead(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    // ---- caches filled from the server ----

    /**
     * Reloads what screens read and no screen writes: the coin catalogue (coinBeans and the stores
     * bit, imgUrl, displayPrecision, currencyPrecision, address, hasMemo, tokenTypes, canDeposit,
     * canWithDraw), the spot instruments (instrumentBean, instrumentIdBean, arr), the contracts
     * (contractBean) and, when logged in, the coins of each account (arrWallet ... arrAmm).
     */
    public static void refreshAllData(final Activity activity) {
        if (activity == null) {
            return;
        }
        LanveTecUtils.getCoinList(new CacheCallBack(activity) {
            @Override
            void onData(String data) {
                List<BitBean> coins = JsonProvider.gson.fromJson(data, new TypeToken<List<BitBean>>() {
                }.getType());
                if (coins == null) {
                    return;
                }
                coinBeans.clear();
                coinBeans.addAll(coins);
                for (BitBean coin : coins) {
                    String id = "" + coin.getCoinId();
                    SPUtils.getInstance("bit").put(id, coin.getName());
                    SPUtils.getInstance("imgUrl").put(id, coin.getImgUrl());
                    SPUtils.getInstance("displayPrecision").put(id, coin.getDisplayPrecision());
                    SPUtils.getInstance("currencyPrecision").put(id, coin.getCurrencyPrecision());
                    SPUtils.getInstance("address").put(id, coin.getPrefixUrl());
                    SPUtils.getInstance("hasMemo").put(id, coin.getHasMemo());
                    SPUtils.getInstance("tokenTypes").put(id, JsonProvider.gson.toJson(coin.getTokenTypes()));
                    // 0 means allowed: the asset screen enables the button on 0.
                    SPUtils.getInstance("canDeposit").put(id, coin.getForbidRecharge());
                    SPUtils.getInstance("canWithDraw").put(id, coin.getForbidWithdraw());
                }
            }
        });
        LanveTecUtils.getInstrumentList(new CacheCallBack(activity) {
            @Override
            void onData(String data) throws Exception {
                JSONArray list = new JSONArray(data);
                SPUtils.getInstance("instrumentBean").clear();
                SPUtils.getInstance("instrumentIdBean").clear();
                Set<Integer> markets = new TreeSet<>();
                for (int i = 0; i < list.length(); i++) {
                    String json = list.getJSONObject(i).toString();
                    InstrumentBean bean = JsonProvider.fromJson(json, InstrumentBean.class);
                    // Key "<quote coinId>_<instrumentId>": the market tabs group by the part before "_".
                    SPUtils.getInstance("instrumentBean").put(bean.getCoinId() + "_" + bean.getInstrumentId(), json);
                    SPUtils.getInstance("instrumentIdBean").put("" + bean.getInstrumentId(), json);
                    markets.add(bean.getCoinId());
                }
                SPUtils.getInstance("arr").put("arr", idArray(markets));
                EventBusUtil.post(new Event(80));
            }
        });
        LanveTecUtils.getContractList(new CacheCallBack(activity) {
            @Override
            void onData(String data) throws Exception {
                JSONArray list = new JSONArray(data);
                SPUtils.getInstance("contractBean").clear();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject contract = list.getJSONObject(i);
                    SPUtils.getInstance("contractBean").put(contract.optString("contractId"), contract.toString());
                }
            }
        });
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            LanveTecUtils.getWalletBalances(new AccountCoinsCallBack(activity, "arrWallet"));
            LanveTecUtils.getExchangeBalance(new AccountCoinsCallBack(activity, "arrExchange"));
            LanveTecUtils.getOptionBalance(new AccountCoinsCallBack(activity, "arrCash"));
            LanveTecUtils.getContractBalances(new AccountCoinsCallBack(activity, "arrContract"));
            LanveTecUtils.getDualBalanceList(new AccountCoinsCallBack(activity, "arrDual"));
            LanveTecAmmUtils.getUserInfo(new AccountCoinsCallBack(activity, "arrAmm"));
        }
    }

    /** Passes the data of a "0" answer to onData; failures leave the cache as it was. */
    private abstract static class CacheCallBack extends LanveTecStringCallBack {
        CacheCallBack(Context context) {
            super(context, false);
        }

        abstract void onData(String data) throws Exception;

        @Override
        public void onResponse(String response, int id) {
            ResultObj result = JsonProvider.parseResult(response);
            if ("0".equals(result.getCode())) {
                try {
                    onData(result.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void handleError(Call call, Exception e, int id) {
        }
    }

    /** Stores the coin ids of an account's balance list as "[a,b]" under key "arr" of the store. */
    private static class AccountCoinsCallBack extends CacheCallBack {
        private final String storeName;

        AccountCoinsCallBack(Context context, String storeName) {
            super(context);
            this.storeName = storeName;
        }

        @Override
        void onData(String data) throws Exception {
            JSONArray list = new JSONArray(data);
            Set<Integer> ids = new TreeSet<>();
            for (int i = 0; i < list.length(); i++) {
                ids.add(Integer.parseInt(list.getJSONObject(i).optString("coinId")));
            }
            SPUtils.getInstance(storeName).put("arr", idArray(ids));
        }
    }

    private static String idArray(Set<Integer> ids) {
        return "[" + TextUtils.join(",", ids) + "]";
    }

    /** Ids in the "arr" stores of both accounts (types as in FragmentNewTransfer: 1, 2, 4, 6, 7, 8). */
    public static String[] getCommonAccountIds(int fromAccountType, int toAccountType) {
        List<String> from = storedIds(accountStore(fromAccountType));
        List<String> to = storedIds(accountStore(toAccountType));
        from.retainAll(to);
        return from.toArray(new String[0]);
    }

    public static boolean isValueInStoredArray(String value, String storeName) {
        return storedIds(storeName).contains(value);
    }

    private static List<String> storedIds(String storeName) {
        List<String> ids = new ArrayList<>();
        String arr = SPUtils.getInstance(storeName).getString("arr");
        if (arr.length() > 2) {
            for (String id : arr.substring(1, arr.length() - 1).split(",")) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static String accountStore(int accountType) {
        switch (accountType) {
            case 2: return "arrExchange";
            case 4: return "arrCash";
            case 6: return "arrContract";
            case 7: return "arrDual";
            case 8: return "arrAmm";
            default: return "arrWallet";
        }
    }

    public static String getAccountTypeName(Context context, String accountType) {
        switch (accountType == null ? "" : accountType) {
            case "2": return context.getString(R.string.exchange);
            case "4": return context.getString(R.string.cash);
            case "6": return context.getString(R.string.contract_account);
            case "7": return context.getString(R.string.dual_account);
            case "8": return context.getString(R.string.amm_account);
            default: return context.getString(R.string.fiat);
        }
    }

    /**
     * Sets what screens show beside a spot instrument: scalePrice (decimals of priceTick),
     * legalSymbol and price, the last price in the chosen legal currency (last x USD price of the
     * quote coin x rate).
     */
    public static void fillInstrumentBean(InstrumentBean bean) {
        String tick = bean.getPriceTick();
        bean.setScalePrice(TextUtils.isEmpty(tick) ? 2 : Math.max(0, new BigDecimal(tick).stripTrailingZeros().scale()));
        bean.setLegalSymbol(SPUtils.getInstance().getString("legalSymbol"));
        try {
            String market = SPUtils.getInstance("marketPrice").getString("" + bean.getInstrumentId());
            String last = market.isEmpty() ? "" : new JSONObject(market).optString("last");
            String usd = SPUtils.getInstance("price").getString("" + bean.getCoinId());
            String rate = SPUtils.getInstance().getString("rate");
            if (last.isEmpty() || usd.isEmpty()) {
                bean.setPrice("0");
                return;
            }
            BigDecimal price = new BigDecimal(last).multiply(new BigDecimal(usd))
                    .multiply(new BigDecimal(rate.isEmpty() ? "1" : rate));
            int scale = SPUtils.getInstance("currencyPrecision").getInt("" + bean.getProductId(), 2);
            bean.setPrice(price.setScale(scale, RoundingMode.DOWN).toPlainString());
        } catch (Exception e) {
            bean.setPrice("0");
        }
    }

    // ---- sockets, push, device ----

    /**
     * Registers and starts the "amm" socket that the AMM screens use ("main" and "cash" are made
     * in CApplication), then loads the caches (refreshAllData) that the screens read from start.
     */
    public static void initSocketConfig(Activity activity) {
        if (WebSocketHandler.getWebSocket("amm") == null) {
            WebSocketSetting setting = new WebSocketSetting();
            setting.setConnectUrl("wss://socket.exchange.example/amm_websocket");
            setting.setConnectTimeout(15000);
            setting.setReconnectInterval(60);
            setting.setConnectionLostTimeout(60);
            setting.setResponseProcessDispatcher(new AppResponseDispatcher());
            setting.setConnectOnlyInForeground(true);
            setting.setPingCheckEnabled(true);
            WebSocketHandler.init("amm", setting).start();
        }
        refreshAllData(activity);
    }

    public static void setPushAlias(String userId) {
        if (CApplication.appContext != null && !TextUtils.isEmpty(userId)) {
            JPushInterface.setAlias(CApplication.appContext, 1, userId);
        }
    }

    public static void removePushAlias(Context context) {
        if (context != null) {
            JPushInterface.deleteAlias(context, 1);
        }
    }

    /** The UMENG_CHANNEL meta-data of the manifest, "" when absent. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            return channel == null ? "" : String.valueOf(channel);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Raises view by value px so that it casts a shadow. */
    public static void applyShadow(Context context, int value, View view) {
        if (view != null) {
            ViewCompat.setElevation(view, value);
        }
    }

    // ---- web pages and languages ----

    /** Base of the exchange's H5 pages (ETF, dual, quant, contract ...), without a trailing slash. */
    public static String getWebBaseUrl(Context context) {
        return "https://www.exchange.example";
    }

    /**
     * Base of the option chart, without a trailing slash: the package MainActivity unzips into
     * Download in the app's files (its version in prefs updateOptionHtml/updateOptionH5) when
     * present, otherwise the exchange's web host.
     */
    public static String getOptionChartBaseUrl(Context context) {
        File dir = context == null ? null : context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir != null && new File(dir, "index.html").exists()) {
            return "file://" + dir.getAbsolutePath();
        }
        return "https://www.exchange.example";
    }

    /** Help-centre locale of a stored language: zh_CN -> zh-cn, zh_TW -> zh-tw, else en-us. */
    public static String localeToWebLanguage(String language) {
        if ("zh_CN".equals(language)) {
            return "zh-cn";
        }
        return "zh_TW".equals(language) ? "zh-tw" : "en-us";
    }

    /** Language parameter of the H5 and invite pages: zh_CN -> cn, zh_TW -> tw, else en. */
    public static String localeToLanguageCode(String language) {
        if ("zh_CN".equals(language)) {
            return "cn";
        }
        return "zh_TW".equals(language) ? "tw" : "en";
    }

    /** Country of a stored language: zh_CN -> CN, zh_TW -> TW, else US. */
    public static String localeToCountryCode(String language) {
        if ("zh_CN".equals(language)) {
            return "CN";
        }
        return "zh_TW".equals(language) ? "TW" : "US";
    }
}
