package com.lanvetec.pro.custom.db.hawk;

/**
 * Keys of the values kept in Hawk.
 */
public final class HawkKey {

    /** UserInfoBean of the signed-in user. */
    public static final String USER_INFO = "user_info";
    /** List of AmmMarketCoinBean, the AMM markets as last loaded. */
    public static final String AMM_MARKET_LIST = "amm_market_list";
    /** KlineIndicatorsBean, the k-line indicators last chosen. */
    public static final String KLINE_INDICATORS = "kline_indicators";
    /** KlineTimeTypeBean, the k-line period that last loaded. */
    public static final String KLINE_TIME_TYPE = "kline_time_type";
    /** Boolean switch state sent by the server at start. */
    public static final String SWITCH_STATE = "switch_state";
    /** Boolean: the user is in a region where options trading is limited. */
    public static final String IS_LIMIT_REGION = "is_limit_region";

    private HawkKey() {
    }
}
