package com.lanvetec.pro.fragment.amm.bean;

/**
 * The latest day's candle of an AMM market.
 */
public class AmmKlineLatestBean {

    private String high;
    private String low;
    private String volume;

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getVolume() {
        return volume;
    }
}
