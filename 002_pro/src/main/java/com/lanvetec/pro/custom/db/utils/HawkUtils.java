package com.lanvetec.pro.custom.db.utils;

import com.lanvetec.pro.custom.db.hawk.HawkKey;
import com.lanvetec.pro.custom.db.pojo.KlineIndicatorsBean;
import com.lanvetec.pro.custom.db.pojo.KlineTimeTypeBean;
import com.lanvetec.pro.fragment.amm.bean.AmmMarketCoinBean;
import com.lanvetec.pro.provider.utils.StringUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads of values kept in Hawk, with defaults for values not stored yet.
 */
public final class HawkUtils {

    private HawkUtils() {
    }

    public static KlineIndicatorsBean getKlineIndicators() {
        return Hawk.get(HawkKey.KLINE_INDICATORS, new KlineIndicatorsBean());
    }

    public static KlineTimeTypeBean getKlineTimeType() {
        return Hawk.get(HawkKey.KLINE_TIME_TYPE, new KlineTimeTypeBean());
    }

    /**
     * Decimal places of a market's product (the base of "BASE/QUOTE") from its productLotSize, in
     * the stored AMM market list; defaultValue when no market has that product.
     */
    public static int getProductPrecision(int defaultValue, String productSymbol) {
        for (AmmMarketCoinBean market : ammMarkets()) {
            String[] pair = market.getSymbol() == null ? new String[0] : market.getSymbol().split("/");
            if (pair.length == 2 && pair[0].equals(productSymbol)) {
                return StringUtils.getDecimalPlaces(market.getProductLotSize());
            }
        }
        return defaultValue;
    }

    /** As getProductPrecision, for the coin (the quote of "BASE/QUOTE") and its coinLotSize. */
    public static int getCoinPrecision(int defaultValue, String coinSymbol) {
        for (AmmMarketCoinBean market : ammMarkets()) {
            String[] pair = market.getSymbol() == null ? new String[0] : market.getSymbol().split("/");
            if (pair.length == 2 && pair[1].equals(coinSymbol)) {
                return StringUtils.getDecimalPlaces(market.getCoinLotSize());
            }
        }
        return defaultValue;
    }

    private static List<AmmMarketCoinBean> ammMarkets() {
        List<AmmMarketCoinBean> markets = Hawk.get(HawkKey.AMM_MARKET_LIST);
        return markets == null ? new ArrayList<AmmMarketCoinBean>() : markets;
    }
}
