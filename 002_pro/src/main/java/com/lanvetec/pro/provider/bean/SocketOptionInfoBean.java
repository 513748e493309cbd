/*
 * Describes one option contract: its id, contract unit, strike price and the times trading starts,
 * trading ends, delivery happens and the last repo occurs. Every field is a plain string, set and
 * read through accessors, with no parsing or validation. Time fields hold a date and clock time as
 * text, as in the sample, so callers must parse them before comparing or doing arithmetic.
 */
package com.lanvetec.pro.provider.bean;

public class SocketOptionInfoBean {


    /**
     * beginTradeTime : 2019-01-02 08:00:00
     * contractId : BTC-26JUL19-3600-C
     * contractUnit : 0.1
     * deliveryTime : 2019-07-26 16:00:00
     * lastRepoTime : 2019-12-28 23:00:00
     * lastTradeTime : 2019-07-26 15:59:55
     * strikePrice : 3600
     */

    private String beginTradeTime;
    /**
     * Kept as one opaque string; strike and times are read from their own fields, not parsed out
     * of this id.
     */
    private String contractId;
    /**
     * Decimal held as text (sample 0.1), so the caller chooses the numeric type when parsing.
     */
    private String contractUnit;
    private String deliveryTime;
    private String lastRepoTime;
    private String lastTradeTime;
    /**
     * Strike held as text (sample 3600); parse before any price math.
     */
    private String strikePrice;

    public String getBeginTradeTime() {
        return beginTradeTime;
    }

    public String getContractId() {
        return contractId;
    }

    public String getContractUnit() {
        return contractUnit;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getLastRepoTime() {
        return lastRepoTime;
    }

    public String getLastTradeTime() {
        return lastTradeTime;
    }

    public String getStrikePrice() {
        return strikePrice;
    }

    public void setBeginTradeTime(String beginTradeTime) {
        this.beginTradeTime = beginTradeTime;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setContractUnit(String contractUnit) {
        this.contractUnit = contractUnit;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setLastRepoTime(String lastRepoTime) {
        this.lastRepoTime = lastRepoTime;
    }

    public void setLastTradeTime(String lastTradeTime) {
        this.lastTradeTime = lastTradeTime;
    }

    public void setStrikePrice(String strikePrice) {
        this.strikePrice = strikePrice;
    }
}
