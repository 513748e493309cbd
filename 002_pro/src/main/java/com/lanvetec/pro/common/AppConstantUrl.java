/*
 * Holds the REST endpoint addresses the app calls, each built when the class loads by appending a
 * relative route to baseUrl. Entries are grouped by feature area (user, kyc, asset, cash, cfd,
 * option, investment, amm, common), each paired with an action. Some routes also have a bare
 * ...Path string holding the route without the host. Every field is a public, non-final static
 * String whose concatenation runs once during class initialization, so the composed URLs keep
 * whatever baseUrl held at that moment.
 */
package com.lanvetec.pro.common;

public class AppConstantUrl {
    /**
     * Root for every endpoint below. It ends in a slash so routes are appended without one:
     * "user/login" becomes ".../api/user/login". Assigning a new value at runtime does not rewrite
     * the fields already derived from it, because Java evaluates those concatenations only once,
     * in textual order, when the class initializes.
     */
    public static String baseUrl = "https://www.exchange.example/api/";
    /**
     * Image locations sit under the API root rather than on a separate host, so changing baseUrl
     * in source also moves this prefix. A file name appended here needs no leading slash.
     */
    public static String imageBaseUrl = baseUrl + "static/img/";

    /**
     * homeBannerListUrl further down is built from the same route, so both names yield an equal
     * string. The same holds for announcementListUrl and appAnnouncementListUrl.
     */
    public static String bannerListUrl = baseUrl + "common/banner/list";
    public static String announcementListUrl = baseUrl + "common/announcement/list";

    /**
     * Routes mix the singular "user/" and plural "users/" prefixes. Each must be copied exactly as
     * the server exposes it, since the two prefixes are not interchangeable here.
     */
    public static String speedRegisterUrl = baseUrl + "users/speed/register";

    public static String loginUrl = baseUrl + "user/login";
    /**
     * The login flow has several related routes: this one, loginVerifyCodeUrl under "user/" and
     * loginVerifyUrl under "users/". They are distinct strings, so a caller must pick the one
     * matching the server step it performs.
     */
    public static String loginVerificationUrl = baseUrl + "user/login/verification";
    public static String thirdLoginUrl = baseUrl + "user/third/login";
    public static String forgetPasswordUrl = baseUrl + "users/password/forget";
    public static String forgotCodeUrl = baseUrl + "users/forgot/code";
    public static String loginVerifyCodeUrl = baseUrl + "user/login-verify/code";
    public static String deviceDataCollectUrl = baseUrl + "common/device-data/collect";
    public static String modifyPasswordUrl = baseUrl + "users/password/modify";
    public static String logoutUrl = baseUrl + "user/logout";
    /**
     * The route segment "refreshToken" is camel-cased, unlike the hyphen or slash style used by
     * most other routes.
     */
    public static String refreshTokenUrl = baseUrl + "user/refreshToken";


    public static String bindPhoneUrl = baseUrl + "users/phone/bind";
    /**
     * The v2 route coexists with the original, and both remain addressable. The rebind phone and
     * email pairs follow the same pattern.
     */
    public static String bindPhoneV2Url = baseUrl + "users/phone/bind/v2";


    /**
     * This relative route is kept apart from kycInfoUrl. The URL repeats the literal instead of
     * using this field, so editing one in source leaves the other unchanged.
     */
    public static String kycInfoPath = "kyc/info";
    public static String kycInfoUrl = baseUrl + "kyc/info";
    public static String kycLevel1Url = baseUrl + "kyc/level1";
    public static String kycSubmitUrl = baseUrl + "kyc/submit";
    public static String kycUploadLevel2Url = baseUrl + "kyc/upload/level2";
    public static String kycLevel2Url = baseUrl + "kyc/level2";


    public static String bindEmailUrl = baseUrl + "users/email/bind";
    public static String bindEmailV2Url = baseUrl + "users/email/bind/v2";
    public static String verifyCodeBeforeAuthEmailUrl = baseUrl + "users/getVerifyCodeBeforeAuth/email";
    public static String verifyCodeBeforeAuthPhoneUrl = baseUrl + "users/getVerifyCodeBeforeAuth/phone";
    public static String verifyCodeAfterAuthUrl = baseUrl + "users/getVerifyCodeAfterAuth";
    public static String isValidAfterAuthUrl = baseUrl + "users/isValidAfterAuth";

    public static String loginVerifyUrl = baseUrl + "users/login-verify";
    public static String rebindPhoneUrl = baseUrl + "users/rebind/phone";
    public static String rebindPhoneV2Url = baseUrl + "users/rebind/phone/v2";
    public static String rebindEmailUrl = baseUrl + "users/rebind/email";
    public static String rebindEmailV2Url = baseUrl + "users/rebind/email/v2";
    public static String googleSecretGetUrl = baseUrl + "users/googleSecret/get";
    public static String googleKeyBindUrl = baseUrl + "users/googleKey/bind";
    /**
     * As with kycInfoPath, userInfoUrl repeats the literal rather than concatenating this field,
     * so the two must be edited together.
     */
    public static String userInfoPath = "users/user/info";
    public static String userInfoUrl = baseUrl + "users/user/info";
    public static String userPermissionsUrl = baseUrl + "users/user/permissions";
    public static String avoidFishingCodeBindUrl = baseUrl + "users/avoidFishingCode/bind";
    public static String usernameCheckUrl = baseUrl + "users/username/check";

    public static String loginRecordUrl = baseUrl + "users/login/record";
    public static String languageGetUrl = baseUrl + "users/language/get";
    public static String languageUpdateUrl = baseUrl + "users/language/update";

    public static String assetCoinsUrl = baseUrl + "asset/coins";
    public static String appUpdateAndroidUrl = baseUrl + "common/app/update/android";
    public static String appUpdateOptionKlineUrl = baseUrl + "common/app/update/option_kline";
    public static String appUpdateAllUrl = baseUrl + "common/app/update/all";

    public static String exchangeRateUrl = baseUrl + "asset/exchange/rate";
    public static String coinPriceUrl = baseUrl + "asset/coin/price";
    public static String coinQuoteUrl = baseUrl + "asset/coin/quote";
    public static String coinQuoteAllUrl = baseUrl + "asset/coin/quote/all";
    public static String withdrawAddressListUrl = baseUrl + "asset/wallet/withdrawAddress/list";
    public static String withdrawAddressCreateUrl = baseUrl + "asset/wallet/withdrawAddress/create";
    public static String withdrawAddressDeleteUrl = baseUrl + "asset/wallet/withdrawAddress/delete";
    public static String withdrawListUrl = baseUrl + "asset/wallet/withdraw/list";
    /**
     * walletWithdrawUrl further down is built from the same route, so both fields produce equal
     * strings.
     */
    public static String withdrawRequestUrl = baseUrl + "asset/wallet/withdraw";
    public static String withdrawNewUrl = baseUrl + "asset/wallet/withdraw-new";
    public static String assetTransferUrl = baseUrl + "asset/transfer";
    public static String assetTransferCheckUrl = baseUrl + "asset/transfer/check";
    public static String cashOrderCancelUrl = baseUrl + "cash/order/cancel";
    public static String cashOrderCancelAllUrl = baseUrl + "cash/order/cancelAll";
    public static String cashOrderPlaceUrl = baseUrl + "cash/order/place";
    public static String transferHistoryUrl = baseUrl + "asset/transfer/history";
    public static String depositListUrl = baseUrl + "asset/wallet/deposit/list";
    public static String cashOrderActiveUrl = baseUrl + "cash/order/active";
    //现货下单记录
    public static String cashOrderMatchUrl = baseUrl + "cash/order/match";

    public static String cashEtfOrderListUrl = baseUrl + "cash/etf/order/list";

    public static String quotTickUrl = baseUrl + "quot/tick";

    public static String cashOrderLatestHistoryUrl = baseUrl + "cash/order/lastestHistory";
    /**
     * The cfd order and position routes come in list and history forms. The history forms also
     * have bare Path fields.
     */
    public static String cfdOrderListUrl = baseUrl + "cfd/order/list";
    public static String cfdPositionListUrl = baseUrl + "cfd/position/list";

    public static String cashOrderHistoryUrl = baseUrl + "cash/order/history";
    /**
     * This Path field and cfdPositionHistoryUrl each hold their own literal. The same applies to
     * cfdOrderHistoryPath, so a route change must be made in both places.
     */
    public static String cfdPositionHistoryPath = "cfd/position/history";
    public static String cfdPositionHistoryUrl = baseUrl + "cfd/position/history";
    public static String cfdOrderHistoryPath = "cfd/order/history";
    public static String cfdOrderHistoryUrl = baseUrl + "cfd/order/history";



    public static String addressDepositUrl = baseUrl + "address/deposit";



    public static String assetBalancePath = "asset/balance";
    /**
     * Unlike the kyc and user pairs, this URL is composed from its Path field, so editing the
     * literal in source updates both. Reassigning assetBalancePath at runtime still leaves this
     * URL as first built.
     */
    public static String assetBalanceUrl = baseUrl + assetBalancePath;

    public static String cashAssetPath = "cash/asset";
    /**
     * Same Path-then-Url composition as the asset balance pair. The route resolves to
     * ".../api/cash/asset".
     */
    public static String cashAssetUrl = baseUrl + cashAssetPath;

    public static String withdrawParamUrl = baseUrl + "asset/withdraw/param";

    public static String cashInstrumentAllUrl = baseUrl + "cash/instrument/all";
    public static String cfdContractListUrl = baseUrl + "cfd/contract/list";
    public static String quotMarketUrl = baseUrl + "quot/market";
    public static String quotSnapshotUrl = baseUrl + "quot/snapshot";


    /**
     * Equal to bannerListUrl, since both append "common/banner/list" to the same root.
     */
    public static String homeBannerListUrl = baseUrl + "common/banner/list";
    /**
     * Unlike the other entries, this route names a file with a ".json" extension, so it is fetched
     * as a static document path.
     */
    public static String countryJsonUrl = baseUrl + "common/country.json";

    /**
     * Equal to announcementListUrl, since both append the same route.
     */
    public static String appAnnouncementListUrl = baseUrl + "common/announcement/list";

    public static String profitRankingUrl = baseUrl + "cash/ranking/profit";

    public static String quotCandlestickUrl = baseUrl + "quot/candlestick";//k线
    public static String alarmRuleAddUrl = baseUrl + "alarmRule/add";
    public static String alarmRuleListUrl = baseUrl + "alarmRule/list";
    public static String alarmRuleDeleteUrl = baseUrl + "alarmRule/delete";
    public static String collectListPath = "cash/instrument/collectlist";
    /**
     * Built from collectListPath, so the two stay consistent when the literal is edited in source.
     */
    public static String collectListUrl = baseUrl + collectListPath;//收藏现货行情列表

    public static String instrumentCollectBatchUrl = baseUrl + "cash/instrument/collect/batch";//现货收藏
    public static String instrumentCancelCollectUrl = baseUrl + "cash/instrument/cancelCollect";//现货取消收藏
    /**
     * The collect routes differ only in their last segment: "collect", "collect/batch" and
     * "cancelCollect". A typo here sends requests to another action rather than failing at compile
     * time.
     */
    public static String instrumentCollectUrl = baseUrl + "cash/instrument/collect";
    public static String inviterRebateCountUrl = baseUrl + "asset/activity/inviter/rebate/count";
    public static String inviterRebatesUrl = baseUrl + "asset/activity/inviter/rebates";
    public static String inviteesCountUrl = baseUrl + "asset/activity/inviter/invitees/count";
    public static String inviteesUrl = baseUrl + "asset/activity/inviter/invitees";
    public static String inviterRebateRankingUrl = baseUrl + "asset/activity/inviter/rebate/ranking";
    public static String shareUrl = baseUrl + "common/share";
    public static String tradeParamUrl = baseUrl + "cash/trade/param";
    public static String flowListPath = "asset/flow/list";
    /**
     * flowListUrl and flowTypeListUrl are each composed from their own Path field, following the
     * same pattern as the asset balance pair.
     */
    public static String flowListUrl = baseUrl + flowListPath;
    public static String flowTypeListPath = "asset/flow/type/list";
    public static String flowTypeListUrl = baseUrl + flowTypeListPath;

    public static String optionGivingTransferInfoUrl = baseUrl + "asset/option/giving/transfer-info";
    public static String walletDepositUrl = baseUrl + "asset/wallet/deposit";
    /**
     * Equal to withdrawRequestUrl, since both append "asset/wallet/withdraw". withdrawNewUrl is a
     * separate route ending in "withdraw-new".
     */
    public static String walletWithdrawUrl = baseUrl + "asset/wallet/withdraw";
    public static String optionUpDownIdUrl = baseUrl + "option/contract/up-down-id";
    public static String optionIndexDataUrl = baseUrl + "option/contract/index-data";
    public static String optionIndexDataSettingUrl = baseUrl + "option/contract/index-data/setting";


    public static String optionTradeLiveNewestUrl = baseUrl + "option/trade-live/newest";
    public static String optionUnderlingListUrl = baseUrl + "option/underling/list";
    public static String optionDeliveryTypeListUrl = baseUrl + "option/delivery-type/list";
    public static String optionAccountPnlRankingUrl = baseUrl + "option/account/pnl-ranking";
    public static String optionOrderPnlRankingUrl = baseUrl + "option/order/pnlRanking";
    public static String optionCycleInfoUrl = baseUrl + "option/contract/cycle-info";
    public static String optionAskPriceUrl = baseUrl + "option/contract/ask-price";

    /**
     * This route is nested three levels under "option/config", deeper than the other option
     * routes.
     */
    public static String optionMaxOrderAmountUrl = baseUrl + "option/config/digital/max-order-amount";
    public static String optionOrderPath = "option/order";
    /**
     * optionOrderUrl, optionOrderRepoUrl, optionAccountUrl, investmentAccountListUrl and
     * cfdAccountUrl are each composed from the Path field just above them. The Path strings can
     * therefore be compared with the route part of a URL without stripping the host.
     */
    public static String optionOrderUrl = baseUrl + optionOrderPath;
    public static String optionOrderRepoPath = "option/order/repo";
    public static String optionOrderRepoUrl = baseUrl + optionOrderRepoPath;
    public static String optionAccountPath = "option/account";
    public static String optionAccountUrl = baseUrl + optionAccountPath;
    public static String investmentAccountListPath = "investment/account/list";
    public static String investmentAccountListUrl = baseUrl + investmentAccountListPath;
    public static String cfdAccountPath = "cfd/account";
    public static String cfdAccountUrl = baseUrl + cfdAccountPath;

    public static String investmentOrderListUrl = baseUrl + "investment/order/list";
    public static String investmentOrderActiveOverviewUrl = baseUrl + "investment/order/active/overview";
    public static String optionOrderHistoryPath = "option/order/history";
    /**
     * Composed from optionOrderHistoryPath; optionOrderPath is a prefix of this route.
     */
    public static String optionOrderHistoryUrl = baseUrl + optionOrderHistoryPath;

    public static String investmentProductListUrl = baseUrl + "investment/product/list";
    public static String investmentLpProductListUrl = baseUrl + "investment/lp/product/list";

    public static String investmentLpProductDetailUrl = baseUrl + "investment/lp/product/detail";

    public static String optionUnderlingHistoryUrl = baseUrl + "option/underling/history";

    public static String optionAccountPracticeResetUrl = baseUrl + "option/account/practice/reset";

    public static String optionAgreementSignUrl = baseUrl + "users/agreement/option/sign";

    public static String optionGiftDetectPath = "asset/option/gift/detect";

    /**
     * Composed from optionGiftDetectPath. optionGiftUrl below repeats the shorter
     * "asset/option/gift" literal instead.
     */
    public static String optionGiftDetectUrl = baseUrl + optionGiftDetectPath;

    public static String optionGiftUrl = baseUrl + "asset/option/gift";
    public static String optionShowDataUrl = baseUrl + "option/showData";

    public static String cashEtfProductListUrl = baseUrl + "cash/etf/product/list";
    public static String addressIsInternalSideUrl = baseUrl + "address/is-internal-side";

    /**
     * The amm routes mix hyphenated segments ("liquidity-pool", "cancel-collect") with plain ones.
     * Each is copied as written.
     */
    public static String ammContractListUrl = baseUrl + "amm/contract/list";
    public static String ammAccountUrl = baseUrl + "amm/account";
    public static String ammAccountOverviewUrl = baseUrl + "amm/account/overview";
    public static String ammLiquidityPoolUrl = baseUrl + "amm/liquidity-pool";
    public static String ammLiquidityPosiUrl = baseUrl + "amm/liquidity-posi";
    public static String ammLiquidityPosiMakeUrl = baseUrl + "amm/liquidity-posi/make";
    public static String ammOrderPlaceUrl = baseUrl + "amm/order/place";
    public static String ammPosiListUrl = baseUrl + "amm/posi/list";
    public static String ammOrderActiveUrl = baseUrl + "amm/order/active";
    public static String ammOrderCloseUrl = baseUrl + "amm/order/close";
    public static String ammOrderHistoryUrl = baseUrl + "amm/order/history";
    public static String ammContractCollectUrl = baseUrl + "amm/contract/collect";
    public static String ammContractCancelCollectUrl = baseUrl + "amm/contract/cancel-collect";
    public static String ammOrderCancelUrl = baseUrl + "amm/order/cancel";
    public static String ammCandleListUrl = baseUrl + "amm/candle/list";
    public static String ammLiquidityPosiReleaseAllUrl = baseUrl + "amm/liquidity-posi/release-all";

    /**
     * These two routes sit directly under the API root without the "amm/" segment that the
     * neighbouring amm routes use.
     */
    public static String ammTradeAllBalanceUrl = baseUrl + "ammTradeAllBalance";
    public static String ammTradeTransferUrl = baseUrl + "ammTradeTransfer";
    public static String ammContractFundingRateUrl = baseUrl + "amm/contract/funding-rate";
    public static String ammCandleLatestDayUrl = baseUrl + "amm/candle/latest-day";
    public static String ammPosiAddMarginUrl = baseUrl + "amm/posi/add-margin";

    public static String optionOrderLatestUrl = baseUrl + "option/order/latest";

    /**
     * The "common/" routes (banners, announcements, app update, share, this region check) are
     * grouped by that prefix. They are not tied to a trading area.
     */
    public static String clientIsLimitRegionUrl = baseUrl + "common/client/is-limit-region";

}
