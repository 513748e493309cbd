/*
 * Sends the HTTP requests behind the app's login, account, security, market, wallet, investment,
 * contract, invitation and option screens, each public method fixing one AppConstantUrl route and
 * the exact field names it expects. Every route method except uploadImage turns its arguments into
 * a flat list of alternating names and values and hands it to get or post, which build the call,
 * turn every value into text and pass the caller's LanveTecStringCallBack to execute. Nothing is
 * parsed or stored here: success, failure and the answer body all reach the caller through that
 * callback. The class holds no state of its own; its only shared input is the access token kept in
 * SPUtils.
 */
package com.lanvetec.pro.provider;

import com.google.gson.JsonObject;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.io.File;

import okhttp3.MediaType;

/**
 * Static wrappers for the exchange's REST routes, one method per route. Every request carries
 * Call-Source ANDROID and "Authorization: Bearer <access_token>" (read on each call, as in
 * LanveTecAmmUtils). Reads are GETs with query parameters; writes are POSTs of a JSON object whose
 * values are strings. The route table is in stubs/exchange/README.md.
 */
public class LanveTecUtils {

    /**
     * Parsed once and used only by post to label JSON bodies; GET queries and the multipart upload
     * in uploadImage do not use it.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Looked up in SPUtils each time a request is built, so a token saved after login or
     * refreshToken is picked up by the very next call. The "Bearer " prefix is added here, so the
     * stored value has to be the bare token or the header would carry the prefix twice.
     */
    private static String token() {
        return "Bearer " + SPUtils.getInstance().getString("access_token");
    }

    /**
     * Every parameter value passes through here before it goes on the wire: null becomes the empty
     * string and anything else goes through String.valueOf, so an int side of -1 becomes "-1" and
     * a String is sent unchanged. A null optional value therefore reaches the server as an empty
     * field, not as a missing one.
     */
    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** GET url?k1=v1&..., the parameters given as alternating names and values. */
    private static void get(String url, Object tag, LanveTecStringCallBack callBack, Object... params) {
        // A fresh builder per request, so headers and parameters from one call never carry over to
        // the next.
        GetBuilder builder = OkHttpUtils.get().url(url)
                .addHeader("Call-Source", "ANDROID")
                .addHeader("Authorization", token());
        // Only getDualProducts, getFinanceProducts and getOptionProducts pass a tag; every other
        // route passes null and is sent untagged.
        if (tag != null) {
            builder.tag(tag);
        }
        // Walks the varargs two at a time, params[i] being the name and params[i + 1] its value.
        // Example: ("instrumentId", "7", "size", 20) adds instrumentId=7 and size=20. The i + 1 <
        // length test drops an unpaired last name without any error, and with no params the loop
        // is skipped and the URL gets no query.
        for (int i = 0; i + 1 < params.length; i += 2) {
            // The varargs are typed Object, so a swapped name and value still compiles; the String
            // cast then throws ClassCastException when the request is built.
            builder.addParams((String) params[i], text(params[i + 1]));
        }
        // Nothing is returned; the outcome of the request reaches the caller only through
        // callBack.
        builder.build().execute(callBack);
    }

    /** POST of a JSON object built from alternating names and values (all sent as strings). */
    private static void post(String url, LanveTecStringCallBack callBack, Object... params) {
        // Built anew per request from the same name/value pairs as get; a call with no pairs, such
        // as cancelAllOrders, signOptionAgreement or openOptionAccount, sends the empty object
        // "{}".
        JsonObject body = new JsonObject();
        // Same pairing as in get, so an odd trailing name is skipped. Because each value goes
        // through text, numbers are sent as JSON strings: login(1, ...) puts "type":"1" in the
        // body, not "type":1.
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.addProperty((String) params[i], text(params[i + 1]));
        }
        // The body is the serialised JsonObject, whose fields keep the order in which the pairs
        // were passed.
        OkHttpUtils.postString().url(url)
                .addHeader("Call-Source", "ANDROID")
                .addHeader("Authorization", token())
                .content(body.toString())
                .mediaType(JSON)
                .build()
                .execute(callBack);
    }

    // ---- login, registration, verification codes ----

    public static void login(int type, String mobile, String pwd, LanveTecStringCallBack callBack) {
        // type is the only non-String field here and is sent as its decimal text; the
        // Authorization header still carries whatever token is stored at that moment.
        post(AppConstantUrl.loginUrl, callBack, "type", type, "mobile", mobile, "pwd", pwd);
    }

    public static void thirdPartyLogin(String platform, String accessToken, LanveTecStringCallBack callBack) {
        // accessToken here is a body field supplied by the caller, separate from the stored token
        // that token() puts in the header.
        post(AppConstantUrl.thirdLoginUrl, callBack, "platform", platform, "accessToken", accessToken);
    }

    public static void sendLoginVerifyCode(String accessToken, LanveTecStringCallBack callBack) {
        post(AppConstantUrl.loginVerifyCodeUrl, callBack, "accessToken", accessToken);
    }

    /**
     * Sends the same accessToken body field as sendLoginVerifyCode, plus the code the user typed.
     */
    public static void checkLoginVerifyCode(String code, String accessToken, LanveTecStringCallBack callBack) {
        post(AppConstantUrl.loginVerificationUrl, callBack, "code", code, "accessToken", accessToken);
    }

    public static void speedRegister(int verifyType, String inviteCode, String account, String phoneLocal,
                                     String code, String pwd, LanveTecStringCallBack callBack) {
        // All six fields are always sent; a null inviteCode therefore arrives as an empty
        // inviteCode field, not as an absent one.
        post(AppConstantUrl.speedRegisterUrl, callBack, "verifyType", verifyType, "inviteCode", inviteCode,
                "account", account, "phoneLocal", phoneLocal, "code", code, "pwd", pwd);
    }

    /** Code "0" means the account name is not registered yet. */
    public static void checkRegisterAccount(String account, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.usernameCheckUrl, null, callBack, "account", account);
    }

    /** Code to an email that is not bound to the user yet. */
    public static void sendEmailVerifyCode(int type, String email, String action, LanveTecStringCallBack callBack) {
        // type is sent as text next to the email and action strings.
        post(AppConstantUrl.verifyCodeBeforeAuthEmailUrl, callBack, "type", type, "email", email, "action", action);
    }

    /** Code to a phone that is not bound to the user yet. */
    public static void sendPhoneVerifyCode(int type, String phone, String action, String locale,
                                           LanveTecStringCallBack callBack) {
        // Same form as sendEmailVerifyCode with phone and locale in place of email.
        post(AppConstantUrl.verifyCodeBeforeAuthPhoneUrl, callBack, "type", type, "phone", phone,
                "action", action, "locale", locale);
    }

    /** Code to the logged-in user's bound email or phone (accountType "email"/"phone"). */
    public static void sendVerifyCode(String action, String accountType, LanveTecStringCallBack callBack) {
        post(AppConstantUrl.verifyCodeAfterAuthUrl, callBack, "action", action, "accountType", accountType);
    }

    /** Forgotten password: code to the given account. */
    public static void sendVerifyCode(String account, LanveTecStringCallBack callBack) {
        // This overload differs from the one above only in taking one String instead of two, so
        // the argument count alone decides between the forgotten-password route and the logged-in
        // route.
        post(AppConstantUrl.forgotCodeUrl, callBack, "account", account);
    }

    public static void resetPassword(int verifyCodeType, String username, String phoneAreaCode, String verifyCode,
                                     String password, LanveTecStringCallBack callBack) {
        // Field names belong to each route: the username and phoneAreaCode fields here sit where
        // speedRegister sends account and phoneLocal, so names must be copied per route, not
        // across routes.
        post(AppConstantUrl.forgetPasswordUrl, callBack, "verifyCodeType", verifyCodeType, "username", username,
                "phoneAreaCode", phoneAreaCode, "verifyCode", verifyCode, "password", password);
    }

    /** data: a TokenBean with the new access_token and refresh_token. */
    public static void refreshToken(String refreshToken, LanveTecStringCallBack callBack) {
        // The header still carries the stored, possibly expired, access token. The new tokens in
        // the answer are not saved here; the caller has to store them before later calls pick them
        // up through token().
        post(AppConstantUrl.refreshTokenUrl, callBack, "refreshToken", refreshToken);
    }

    // ---- user and security ----

    public static void getUserInfo(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.userInfoUrl, null, callBack);
    }

    public static void getSecuritySettings(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.userPermissionsUrl, null, callBack);
    }

    public static void getLoginRecords(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.loginRecordUrl, null, callBack);
    }

    public static void setLanguage(String language, LanveTecStringCallBack callBack) {
        // language is sent as given; the screen's own locale is not read here.
        post(AppConstantUrl.languageUpdateUrl, callBack, "language", language);
    }

    public static void changeLoginPassword(String captcha, String oldPassword, String newPassword,
                                           LanveTecStringCallBack callBack) {
        // All three values go into the JSON body exactly as passed; no hashing or checking is done
        // in this method.
        post(AppConstantUrl.modifyPasswordUrl, callBack, "captcha", captcha, "oldPassword", oldPassword,
                "newPassword", newPassword);
    }

    public static void bindEmail(String email, String code, LanveTecStringCallBack callBack) {
        // Both bindEmail overloads take only Strings, so the argument count alone picks
        // bindEmailUrl or bindEmailV2Url.
        post(AppConstantUrl.bindEmailUrl, callBack, "email", email, "code", code);
    }

    /** password: the code sent to the new email; code: the code sent to the bound phone. */
    public static void bindEmail(String email, String password, String code, LanveTecStringCallBack callBack) {
        post(AppConstantUrl.bindEmailV2Url, callBack, "email", email, "password", password, "code", code);
    }

    public static void modifyEmail(String email, String password, String oldCode, String emailCode,
                                   LanveTecStringCallBack callBack) {
        // Sends four fields to the rebind route; unlike bindEmail it carries both oldCode and
        // emailCode.
        post(AppConstantUrl.rebindEmailV2Url, callBack, "email", email, "password", password,
                "oldCode", oldCode, "emailCode", emailCode);
    }

    public static void bindPhone(String phone, String code, String locale, String msgCode, LanveTecStringCallBack callBack) {
        // phone, code, locale and msgCode are sent as passed, with null ones as empty strings.
        post(AppConstantUrl.bindPhoneV2Url, callBack, "phone", phone, "code", code, "locale", locale, "msgCode", msgCode);
    }

    public static void modifyPhone(String phone, String code, String locale, String msgCode, String phoneCode,
                                   LanveTecStringCallBack callBack) {
        // Same four fields as bindPhone plus phoneCode, sent to the rebind route instead of the
        // bind route.
        post(AppConstantUrl.rebindPhoneV2Url, callBack, "phone", phone, "code", code, "locale", locale,
                "msgCode", msgCode, "phoneCode", phoneCode);
    }

    public static void getGooSecret(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.googleSecretGetUrl, null, callBack);
    }

    public static void bindGooAuth(String code, String gooCode, LanveTecStringCallBack callBack) {
        // Both code and gooCode are passed through as text; nothing here checks their length or
        // digits.
        post(AppConstantUrl.googleKeyBindUrl, callBack, "code", code, "gooCode", gooCode);
    }

    public static void setFishCode(String code, String fCode, LanveTecStringCallBack callBack) {
        // fCode and code are sent as given, empty strings standing in for nulls.
        post(AppConstantUrl.avoidFishingCodeBindUrl, callBack, "code", code, "fCode", fCode);
    }

    public static void setLoginVerify(String changeStatus, LanveTecStringCallBack callBack) {
        // changeStatus is a String, so the caller picks its exact text; it is not converted from a
        // boolean here.
        post(AppConstantUrl.loginVerifyUrl, callBack, "changeStatus", changeStatus);
    }

    public static void getIdentityInfo(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.kycInfoUrl, null, callBack);
    }

    /** Multipart upload of one KYC picture; data of the answer is the stored image URL. */
    public static void uploadImage(String type, String name, File file, LanveTecStringCallBack callBack) {
        // Built by hand rather than through post because the file must go as a multipart part; the
        // Call-Source and Authorization headers are repeated here, so any change to the common
        // headers must be made here too. type is added as a form field without passing through
        // text.
        OkHttpUtils.post().url(AppConstantUrl.kycUploadLevel2Url)
                .addHeader("Call-Source", "ANDROID")
                .addHeader("Authorization", token())
                .addParams("type", type)
                .addFile("file", name, file)
                .build()
                .execute(callBack);
    }

    public static void submitIdentity(String realName, String idNumber, int idType, String nation,
                                      String positiveImageUrl, String oppositeImageUrl, String holdCertificateUrl,
                                      LanveTecStringCallBack callBack) {
        // idType is the only int and is sent as its decimal text; the three image URL fields are
        // plain strings in the JSON body.
        post(AppConstantUrl.kycSubmitUrl, callBack, "realName", realName, "idNumber", idNumber, "idType", idType,
                "nation", nation, "positiveImageUrl", positiveImageUrl, "oppositeImageUrl", oppositeImageUrl,
                "holdCertificateUrl", holdCertificateUrl);
    }

    // ---- common ----

    /** type "0": home banners, "1": option/dual banners. */
    public static void getBanners(String type, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.bannerListUrl, null, callBack, "type", type);
    }

    /**
     * language goes into the query as given; a null becomes an empty language parameter.
     */
    public static void getNotices(String language, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.announcementListUrl, null, callBack, "language", language);
    }

    /** The answer is a bare JSON array, not the code/msg/data envelope. */
    public static void requestCountries(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.countryJsonUrl, null, callBack);
    }

    /**
     * No parameters, so the request URL is the bare route.
     */
    public static void getVersionList(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.appUpdateAllUrl, null, callBack);
    }

    public static void uploadDeviceInfo(String did, String dtp, String dext, String dtk, String dch,
                                        LanveTecStringCallBack callBack) {
        // The five fields are sent under their short names exactly as passed, nulls as empty
        // strings.
        post(AppConstantUrl.deviceDataCollectUrl, callBack, "did", did, "dtp", dtp, "dext", dext, "dtk", dtk, "dch", dch);
    }

    public static void getSwitchState(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.clientIsLimitRegionUrl, null, callBack);
    }

    public static void getInviteQrCode(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.shareUrl, null, callBack);
    }

    public static void getReceiveStatus(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.optionGiftDetectUrl, null, callBack);
    }

    // ---- catalogues cached by AppConstant.refreshAllData ----

    public static void getCoinList(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.assetCoinsUrl, null, callBack);
    }

    /**
     * Takes no parameters, like getCoinList and getContractList, so only the headers vary between
     * calls.
     */
    public static void getInstrumentList(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.cashInstrumentAllUrl, null, callBack);
    }

    public static void getContractList(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.cfdContractListUrl, null, callBack);
    }

    // ---- spot market and trading ----

    public static void getOrderBook(String instrumentId, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.quotSnapshotUrl, null, callBack, "instrumentId", instrumentId);
    }

    /**
     * size is a String here while getTradeRecords takes an int; both reach the query as the same
     * text.
     */
    public static void getTicks(String instrumentId, String size, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.quotTickUrl, null, callBack, "instrumentId", instrumentId, "size", size);
    }

    /** range: candle period in ms. */
    public static void getKlineData(String instrumentId, String range, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.quotCandlestickUrl, null, callBack, "instrumentId", instrumentId, "range", range);
    }

    public static void requestFavoriteList(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.collectListUrl, null, callBack);
    }

    public static void requestAddFavorite(String instrumentId, LanveTecStringCallBack callBack) {
        // Adding and removing a favourite send the same single field and differ only by route.
        post(AppConstantUrl.instrumentCollectUrl, callBack, "instrumentId", instrumentId);
    }

    public static void requestDeleteFavorite(String instrumentId, LanveTecStringCallBack callBack) {
        post(AppConstantUrl.instrumentCancelCollectUrl, callBack, "instrumentId", instrumentId);
    }

    public static void addNotice(int ratePeriod, String rate, String price, int noticeType, String lastPrice, int dir,
                                 String instrumentId, LanveTecStringCallBack callBack) {
        // All seven fields are sent whatever the noticeType, so values a notice kind does not use
        // arrive as empty strings when passed as null; the three ints become their decimal text.
        post(AppConstantUrl.alarmRuleAddUrl, callBack, "ratePeriod", ratePeriod, "rate", rate, "price", price,
                "noticeType", noticeType, "lastPrice", lastPrice, "dir", dir, "instrumentId", instrumentId);
    }

    public static void getActiveNotices(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.alarmRuleListUrl, null, callBack);
    }

    public static void cancelNotice(int id, LanveTecStringCallBack callBack) {
        // id is an int turned into text, so 42 is sent as "id":"42".
        post(AppConstantUrl.alarmRuleDeleteUrl, callBack, "id", id);
    }

    /**
     * periodType is sent as its decimal text in the query.
     */
    public static void getRankList(int periodType, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.profitRankingUrl, null, callBack, "periodType", periodType);
    }

    /** side 1 buy / -1 sell; orderType 1 limit / 5 market. */
    public static void placeOrder(String instrumentId, int side, String price, String size, int orderType, int reserved,
                                  LanveTecStringCallBack callBack) {
        // price and size are always sent, even for a market order, so a null price arrives as an
        // empty string. reserved is an int and travels as text like side and orderType.
        post(AppConstantUrl.cashOrderPlaceUrl, callBack, "instrumentId", instrumentId, "side", side, "price", price,
                "size", size, "orderType", orderType, "reserved", reserved);
    }

    public static void getActiveOrders(String instrumentId, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.cashOrderActiveUrl, null, callBack, "instrumentId", instrumentId);
    }

    public static void cancelOrder(String instrumentId, String orderId, LanveTecStringCallBack callBack) {
        // Both instrumentId and orderId go in the body.
        post(AppConstantUrl.cashOrderCancelUrl, callBack, "instrumentId", instrumentId, "orderId", orderId);
    }

    public static void cancelAllOrders(LanveTecStringCallBack callBack) {
        post(AppConstantUrl.cashOrderCancelAllUrl, callBack);
    }

    /**
     * Spot overload of getOrderHistory; the contract overload below takes three more Strings, so
     * the argument count picks the route.
     */
    public static void getOrderHistory(String instrumentId, String startTime, String endTime, int pageIndex, int pageSize,
                                       LanveTecStringCallBack callBack) {
        get(AppConstantUrl.cashOrderHistoryUrl, null, callBack, "instrumentId", instrumentId, "startTime", startTime,
                "endTime", endTime, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    /**
     * Only instrumentId is sent; no time range or paging here.
     */
    public static void getLatestHistoryOrders(String instrumentId, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.cashOrderLatestHistoryUrl, null, callBack, "instrumentId", instrumentId);
    }

    public static void getDealOrders(String instrumentId, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.cashOrderMatchUrl, null, callBack, "instrumentId", instrumentId);
    }

    /** ETF orders of an instrument, newest first by orderBy. */
    public static void getOrders(String instrumentId, String orderBy, int pageIndex, int pageSize,
                                 LanveTecStringCallBack callBack) {
        get(AppConstantUrl.cashEtfOrderListUrl, null, callBack, "instrumentId", instrumentId, "orderBy", orderBy,
                "pageIndex", pageIndex, "pageSize", pageSize);
    }

    /**
     * instrumentId is the only query parameter.
     */
    public static void getTradeParam(String instrumentId, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.tradeParamUrl, null, callBack, "instrumentId", instrumentId);
    }

    // ---- balances, transfers, deposits and withdrawals ----

    /** Spot ("exchange", account type 2) balances. */
    public static void getExchangeBalance(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.cashAssetUrl, null, callBack);
    }

    /** Wallet ("fiat", account type 1) balances. */
    public static void getWalletBalances(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.assetBalanceUrl, null, callBack);
    }

    /** Option account (type 4) balances, the practice coin 10000 included. */
    public static void getOptionBalance(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.optionAccountUrl, null, callBack);
    }

    /** Contract account (type 6) balances. */
    public static void getContractBalances(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.cfdAccountUrl, null, callBack);
    }

    /** Investment account (type 7) balances. */
    public static void getDualBalanceList(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.investmentAccountListUrl, null, callBack);
    }

    /** from/to: account types 1 wallet, 2 exchange, 4 option, 6 contract, 7 investment, 8 AMM. */
    public static void transfer(int coinId, String amount, int from, int to, LanveTecStringCallBack callBack) {
        // amount is a String, so the decimal text is sent unchanged; coinId, from and to are ints
        // sent as their decimal text.
        post(AppConstantUrl.assetTransferUrl, callBack, "coinId", coinId, "amount", amount, "from", from, "to", to);
    }

    public static void getTransferStatus(String orderId, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.assetTransferCheckUrl, null, callBack, "orderId", orderId);
    }

    /**
     * This route pages with "page", while others use pageIndex, pageNo or pageNum; the name must
     * match each route.
     */
    public static void getTransferRecords(int page, int pageSize, int coinId, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.transferHistoryUrl, null, callBack, "page", page, "pageSize", pageSize, "coinId", coinId);
    }

    public static void getDepositRecords(int page, int pageSize, int coinId, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.depositListUrl, null, callBack, "page", page, "pageSize", pageSize, "coinId", coinId);
    }

    public static void getWithdrawRecords(int page, int pageSize, int coinId, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.withdrawListUrl, null, callBack, "page", page, "pageSize", pageSize, "coinId", coinId);
    }

    /**
     * recordId is sent as a query parameter; the withdrawal detail route uses the same field name.
     */
    public static void getDepositRecordDetail(String recordId, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.walletDepositUrl, null, callBack, "recordId", recordId);
    }

    public static void getWithdrawRecordDetail(String recordId, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.walletWithdrawUrl, null, callBack, "recordId", recordId);
    }

    public static void withdraw(int coinId, String address, String amount, String emailCode, String googleCode,
                                String memo, String tokenType, String phoneCode, LanveTecStringCallBack callBack) {
        // All eight fields are always sent; verification codes that are not needed arrive as empty
        // strings when passed as null.
        post(AppConstantUrl.withdrawRequestUrl, callBack, "coinId", coinId, "address", address, "amount", amount,
                "emailCode", emailCode, "googleCode", googleCode, "memo", memo, "tokenType", tokenType,
                "phoneCode", phoneCode);
    }

    /**
     * coinId and tokenType are both query parameters; the address list route takes the same pair.
     */
    public static void getWithdrawParams(int coinId, String tokenType, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.withdrawParamUrl, null, callBack, "coinId", coinId, "tokenType", tokenType);
    }

    public static void getDepositAddresses(int coinId, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.addressDepositUrl, null, callBack, "coinId", coinId);
    }

    /** data "1": the address belongs to this exchange. */
    public static void checkAddress(String address, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.addressIsInternalSideUrl, null, callBack, "address", address);
    }

    /**
     * Same coinId and tokenType pair as getWithdrawParams.
     */
    public static void getWithdrawAddresses(int coinId, String tokenType, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.withdrawAddressListUrl, null, callBack, "coinId", coinId, "tokenType", tokenType);
    }

    public static void addWithdrawAddress(int coinId, String address, String description, String memo, String tokenType,
                                          LanveTecStringCallBack callBack) {
        // memo and tokenType are sent even when empty, nulls as empty strings.
        post(AppConstantUrl.withdrawAddressCreateUrl, callBack, "coinId", coinId, "address", address,
                "description", description, "memo", memo, "tokenType", tokenType);
    }

    public static void deleteWithdrawAddress(String id, LanveTecStringCallBack callBack) {
        // id is a String here, unlike the int id of cancelNotice; both end up as text in the body.
        post(AppConstantUrl.withdrawAddressDeleteUrl, callBack, "id", id);
    }

    /**
     * coinId is a String here, unlike the int coinId of the record routes, and paging uses pageNo;
     * all eight fields go into the query, nulls as empty values.
     */
    public static void getFundFlowList(String coinId, String typeId, String startTime, String endTime, int pageNo,
                                       int pageSize, String flowType, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.flowListUrl, null, callBack, "coinId", coinId, "typeId", typeId, "startTime", startTime,
                "endTime", endTime, "pageNo", pageNo, "pageSize", pageSize, "flowType", flowType);
    }

    public static void getFundTypes(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.flowTypeListUrl, null, callBack);
    }

    public static void getGiftInfo(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.optionGivingTransferInfoUrl, null, callBack);
    }

    // ---- investment (dual currency, finance) ----

    /** orderType "10": BTC orders, otherwise USDT. */
    public static void getDualBalance(String orderType, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.investmentOrderActiveOverviewUrl, null, callBack, "orderType", orderType);
    }

    /**
     * Paging here uses pageIndex; tabType and productType are passed through as text.
     */
    public static void getDualRecords(int pageIndex, int pageSize, String tabType, String productType,
                                      LanveTecStringCallBack callBack) {
        get(AppConstantUrl.investmentOrderListUrl, null, callBack, "pageIndex", pageIndex, "pageSize", pageSize,
                "tabType", tabType, "productType", productType);
    }

    /** tag: the request tag that callers cancel with OkHttpUtils.cancelTag. */
    public static void getDualProducts(int tag, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.investmentProductListUrl, tag, callBack);
    }

    /**
     * The int tag is boxed to an Integer and never null, so every call to this route, like
     * getDualProducts, is tagged.
     */
    public static void getFinanceProducts(int tag, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.investmentLpProductListUrl, tag, callBack);
    }

    // ---- contracts (CFD) ----

    public static void getPositionHistory(String contractId, String typeFilter, String directionFilter, String startTime,
                                          String endTime, int pageNum, int pageSize, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.cfdPositionHistoryUrl, null, callBack, "contractId", contractId, "typeFilter", typeFilter,
                "directionFilter", directionFilter, "startTime", startTime, "endTime", endTime,
                "pageNum", pageNum, "pageSize", pageSize);
    }

    /**
     * Contract overload of getOrderHistory, paged with pageNum like getPositionHistory.
     */
    public static void getOrderHistory(String contractId, String typeFilter, String directionFilter, String startTime,
                                       String endTime, int pageNum, int pageSize, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.cfdOrderHistoryUrl, null, callBack, "contractId", contractId, "typeFilter", typeFilter,
                "directionFilter", directionFilter, "startTime", startTime, "endTime", endTime,
                "pageNum", pageNum, "pageSize", pageSize);
    }

    /**
     * type is passed through as a query parameter; the position list below takes the same field.
     */
    public static void requestContractHistory(String type, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.cfdOrderListUrl, null, callBack, "type", type);
    }

    public static void requestContractPositions(String type, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.cfdPositionListUrl, null, callBack, "type", type);
    }

    // ---- invitations ----

    public static void getInvitePersonCount(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.inviteesCountUrl, null, callBack);
    }

    /**
     * Takes no parameters, like the other invitation counters.
     */
    public static void getInviteReturnCount(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.inviterRebateCountUrl, null, callBack);
    }

    public static void getInviteTopList(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.inviterRebateRankingUrl, null, callBack);
    }

    public static void getInviteList(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.inviteesUrl, null, callBack);
    }

    /**
     * Pages with pageIndex and pageSize as query parameters.
     */
    public static void getCommissionHistory(int pageIndex, int pageSize, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.inviterRebatesUrl, null, callBack, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    // ---- options ----

    public static void signOptionAgreement(LanveTecStringCallBack callBack) {
        // Sends an empty JSON object; the POST itself is the action.
        post(AppConstantUrl.optionAgreementSignUrl, callBack);
    }

    /** Second step after the agreement: opens the option account with its practice gift. */
    public static void openOptionAccount(LanveTecStringCallBack callBack) {
        // Also sends "{}"; it is the step that follows signOptionAgreement.
        post(AppConstantUrl.optionGiftUrl, callBack);
    }

    /** tag: the request tag that the option screens cancel with OkHttpUtils.cancelTag(0). */
    public static void getOptionProducts(int tag, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.optionUnderlingListUrl, tag, callBack);
    }

    /**
     * type is an int sent as its decimal text.
     */
    public static void getCollectionTimes(int type, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.optionIndexDataUrl, null, callBack, "type", type);
    }

    public static void saveCollectionTimes(int type, String productId, String deliveryTypes,
                                           LanveTecStringCallBack callBack) {
        // deliveryTypes is sent as one string field, as given.
        post(AppConstantUrl.optionIndexDataSettingUrl, callBack, "type", type, "productId", productId,
                "deliveryTypes", deliveryTypes);
    }

    /**
     * contractId is the only query parameter.
     */
    public static void getOptionContractInfo(String contractId, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.optionCycleInfoUrl, null, callBack, "contractId", contractId);
    }

    /** The user's option order limits; screens only check the code. */
    public static void getOrderConfig(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.optionMaxOrderAmountUrl, null, callBack);
    }

    public static void placeOptionOrder(String contractId, String amount, String coinId, LanveTecStringCallBack callBack) {
        // Uses the same optionOrderUrl that getOptionPositions reads with GET; only the HTTP
        // method tells placing an order apart from listing positions.
        post(AppConstantUrl.optionOrderUrl, callBack, "contractId", contractId, "amount", amount, "coinId", coinId);
    }

    /** Open option positions. */
    public static void getOptionPositions(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.optionOrderUrl, null, callBack);
    }

    /** Recently settled option orders. */
    public static void getOptionProfitHistory(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.optionOrderLatestUrl, null, callBack);
    }

    /**
     * All seven filters are always added to the query, so unset ones arrive as empty values when
     * passed as null.
     */
    public static void getOrderRecords(String direction, String productId, String coinId, String openTimeStart,
                                       String openTimeEnd, int pageIndex, int pageSize, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.optionOrderHistoryUrl, null, callBack, "direction", direction, "productId", productId,
                "coinId", coinId, "openTimeStart", openTimeStart, "openTimeEnd", openTimeEnd,
                "pageIndex", pageIndex, "pageSize", pageSize);
    }

    /** Sells an open option position back before delivery. */
    public static void cancelOptionOrder(String contractId, String orderId, LanveTecStringCallBack callBack) {
        // contractId and orderId go in the body of a POST to the repo route.
        post(AppConstantUrl.optionOrderRepoUrl, callBack, "contractId", contractId, "orderId", orderId);
    }

    /** Buy-back price of a contract at a time (ms). */
    public static void getOptionOrderDetail(String contractId, String time, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.optionAskPriceUrl, null, callBack, "contractId", contractId, "time", time);
    }

    /**
     * size is an int here and is sent as its decimal text.
     */
    public static void getTradeRecords(String productId, int size, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.optionTradeLiveNewestUrl, null, callBack, "productId", productId, "size", size);
    }

    /**
     * coinId is a String and goes into the query as given.
     */
    public static void getIncomeRanking(String coinId, LanveTecStringCallBack callBack) {
        get(AppConstantUrl.optionOrderPnlRankingUrl, null, callBack, "coinId", coinId);
    }

    /** Option market counters (participants, volumes). */
    public static void getOptionShowData(LanveTecStringCallBack callBack) {
        get(AppConstantUrl.optionShowDataUrl, null, callBack);
    }
}
