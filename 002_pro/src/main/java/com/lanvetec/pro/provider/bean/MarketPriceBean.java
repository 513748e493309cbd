/*
 * Read-only snapshot item. instrumentId is an int here while OrdersBean keeps it as a string, so
 * matching the two needs a conversion.
 */
package com.lanvetec.pro.provider.bean;

/**
 * One instrument of the snapshot_market topic.
 */
public class MarketPriceBean {

    private int instrumentId;
    /**
     * Prices and volumes stay decimal text as sent, so no rounding happens on read.
     */
    private String last;
    private String high;
    private String low;
    private String volume;
    private String changeRatio;
    private String turnover;

    public int getInstrumentId() {
        return instrumentId;
    }

    public String getLast() {
        return last;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getVolume() {
        return volume;
    }

    public String getChangeRatio() {
        return changeRatio;
    }

    public String getTurnover() {
        return turnover;
    }
}
