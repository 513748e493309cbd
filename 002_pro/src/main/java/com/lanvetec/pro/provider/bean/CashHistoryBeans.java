/*
 * Holds one row of order history as flat fields, each written and read through a plain setter and
 * getter with no validation, conversion or cross-field check. Prices, quantities, amounts and
 * times are all kept as String, so whatever text is set comes back unchanged, and any arithmetic,
 * rounding or time ordering must parse the values outside this class. Three fields are int and
 * start at 0, while every String starts as null until its setter is called. Because the class
 * implements Serializable, an instance can be written out and restored whole, and any field added
 * later must itself be serializable or marked transient.
 */
package com.lanvetec.pro.provider.bean;

import java.io.Serializable;

/**
 * No field has an initializer and no constructor is declared, so the implicit no-argument
 * constructor gives an instance whose Strings are all null and whose ints are all 0.
 */
public class CashHistoryBeans implements Serializable {
    private String accountId;
    private String clSeqId;
    private String closeUnderlyingPrice;
    private String coinId;
    private String contractId;
    private String contractSymbol;
    private String contractType;
    private String deliveryPnl;
    private String deliveryPrice;
    private String deliveryTime;
    private String deliveryType;
    private String lastRepoTime;
    private String lastTradeTime;
    private String openTime;
    /**
     * orderAmount and orderAmt are two independent fields: setting one never updates the other, so
     * code reading either one has to know which of the two its source filled.
     */
    private String orderAmount;
    private String orderAmt;
    private String orderId;
    private String orderPrice;
    private String orderQty;
    /**
     * orderStatus is a primitive int, so an instance that was never given a status reads 0, which
     * cannot be told apart from a status explicitly set to 0.
     */
    private int orderStatus;
    private String orderTime;
    private String productId;
    private String repoPrice;
    private String repoQty;
    private String strikePrice;
    private String underlyingSymbol;
    private String updateTime;
    /**
     * direction, like orderType below, is an int with the same rule: an unset value reads as 0.
     */
    private int direction;
    /**
     * dliverySymbol is separate from every delivery-prefixed field above and is reached only
     * through getDliverySymbol and setDliverySymbol, so renaming it means changing both accessors
     * and every caller that uses those names.
     */
    private String dliverySymbol;
    private int orderType;
    private String tradePrice;
    private String refundAmt;
    private String optionFee;
    private String openPrice;
    private String freezeDepth;
    private String contractUnit;
    private String contractStartPrice;
    private String contractEndPrice;
    private String coinSymbol;

    /**
     * Getters hand back the stored reference unchanged; String is immutable, so a caller cannot
     * alter the bean through the returned value.
     */
    public String getAccountId() {
        return this.accountId;
    }

    public String getClSeqId() {
        return this.clSeqId;
    }

    public String getCloseUnderlyingPrice() {
        return this.closeUnderlyingPrice;
    }

    public String getCoinId() {
        return this.coinId;
    }

    public String getContractId() {
        return this.contractId;
    }

    public String getContractSymbol() {
        return this.contractSymbol;
    }

    public String getContractType() {
        return this.contractType;
    }

    public String getDeliveryPnl() {
        return this.deliveryPnl;
    }

    public String getDeliveryPrice() {
        return this.deliveryPrice;
    }

    public String getDeliveryTime() {
        return this.deliveryTime;
    }

    public String getDeliveryType() {
        return this.deliveryType;
    }

    public String getLastRepoTime() {
        return this.lastRepoTime;
    }

    public String getLastTradeTime() {
        return this.lastTradeTime;
    }

    public String getOpenTime() {
        return this.openTime;
    }

    public String getOrderAmount() {
        return this.orderAmount;
    }

    public String getOrderAmt() {
        return this.orderAmt;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getOrderPrice() {
        return this.orderPrice;
    }

    public String getOrderQty() {
        return this.orderQty;
    }

    /**
     * Returns 0 for an instance whose status was never set.
     */
    public int getOrderStatus() {
        return this.orderStatus;
    }

    public String getOrderTime() {
        return this.orderTime;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getRepoPrice() {
        return this.repoPrice;
    }

    public String getRepoQty() {
        return this.repoQty;
    }

    public String getStrikePrice() {
        return this.strikePrice;
    }

    public String getUnderlyingSymbol() {
        return this.underlyingSymbol;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    /**
     * Setters store their argument unchecked: null and empty strings are accepted and simply
     * replace the previous value.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setClSeqId(String clSeqId) {
        this.clSeqId = clSeqId;
    }

    public void setCloseUnderlyingPrice(String closeUnderlyingPrice) {
        this.closeUnderlyingPrice = closeUnderlyingPrice;
    }

    public void setCoinId(String coinId) {
        this.coinId = coinId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setContractSymbol(String contractSymbol) {
        this.contractSymbol = contractSymbol;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    public void setDeliveryPnl(String deliveryPnl) {
        this.deliveryPnl = deliveryPnl;
    }

    public void setDeliveryPrice(String deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setLastRepoTime(String lastRepoTime) {
        this.lastRepoTime = lastRepoTime;
    }

    public void setLastTradeTime(String lastTradeTime) {
        this.lastTradeTime = lastTradeTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOrderQty(String orderQty) {
        this.orderQty = orderQty;
    }

    /**
     * Any int is accepted, negatives included; no range of valid statuses is enforced here.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRepoPrice(String repoPrice) {
        this.repoPrice = repoPrice;
    }

    public void setRepoQty(String repoQty) {
        this.repoQty = repoQty;
    }

    public void setStrikePrice(String strikePrice) {
        this.strikePrice = strikePrice;
    }

    public void setUnderlyingSymbol(String underlyingSymbol) {
        this.underlyingSymbol = underlyingSymbol;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * From here on each getter sits next to its own setter, unlike the grouped getters and setters
     * above; the two layouts behave the same.
     */
    public int getDirection() {
        return this.direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getDliverySymbol() {
        return this.dliverySymbol;
    }

    public void setDliverySymbol(String dliverySymbol) {
        this.dliverySymbol = dliverySymbol;
    }

    public int getOrderType() {
        return this.orderType;
    }

    /**
     * Stores any int as the order type; there is no check against a fixed set of values.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getTradePrice() {
        return this.tradePrice;
    }

    public void setTradePrice(String tradePrice) {
        this.tradePrice = tradePrice;
    }

    public String getRefundAmt() {
        return this.refundAmt;
    }

    public void setRefundAmt(String refundAmt) {
        this.refundAmt = refundAmt;
    }

    public String getOptionFee() {
        return this.optionFee;
    }

    public void setOptionFee(String optionFee) {
        this.optionFee = optionFee;
    }

    public String getOpenPrice() {
        return this.openPrice;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public String getFreezeDepth() {
        return this.freezeDepth;
    }

    public void setFreezeDepth(String freezeDepth) {
        this.freezeDepth = freezeDepth;
    }

    public String getContractUnit() {
        return this.contractUnit;
    }

    public void setContractUnit(String contractUnit) {
        this.contractUnit = contractUnit;
    }

    public String getContractStartPrice() {
        return this.contractStartPrice;
    }

    public void setContractStartPrice(String contractStartPrice) {
        this.contractStartPrice = contractStartPrice;
    }

    public String getContractEndPrice() {
        return this.contractEndPrice;
    }

    public void setContractEndPrice(String contractEndPrice) {
        this.contractEndPrice = contractEndPrice;
    }

    public String getCoinSymbol() {
        return this.coinSymbol;
    }

    /**
     * Like every setter in this class it returns void, so calls cannot be chained and each
     * assignment is a separate statement.
     */
    public void setCoinSymbol(String coinSymbol) {
        this.coinSymbol = coinSymbol;
    }
}
