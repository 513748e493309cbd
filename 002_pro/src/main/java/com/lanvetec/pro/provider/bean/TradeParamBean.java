package com.lanvetec.pro.provider.bean;

/**
 * Fee ratios are decimal text. For example, "0.00100000" is 0.1%, so a trade of 2 units costs
 * 0.002 units in fees.
 */
public class TradeParamBean {
    /**
     * instrumentId : ETH_BTC
     * takerFeeRatio : 0.00100000
     * makerFeeRatio : 0.00100000
     */

    private String instrumentId;
    private String takerFeeRatio;
    private String makerFeeRatio;

    public String getInstrumentId() {
        return instrumentId;
    }

    public String getTakerFeeRatio() {
        return takerFeeRatio;
    }

    public String getMakerFeeRatio() {
        return makerFeeRatio;
    }

    public void setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
    }

    public void setTakerFeeRatio(String takerFeeRatio) {
        this.takerFeeRatio = takerFeeRatio;
    }

    public void setMakerFeeRatio(String makerFeeRatio) {
        this.makerFeeRatio = makerFeeRatio;
    }
}
