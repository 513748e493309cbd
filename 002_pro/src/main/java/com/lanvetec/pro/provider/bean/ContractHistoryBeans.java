/*
 * Holds one row of contract order and position history as flat fields with plain, unchecked
 * accessors. It shares many field names with CashHistoryBeans but is a separate class with no
 * common supertype, so a change to one is not carried over to the other. It adds fields such as
 * closePrice, closeProfitLoss, feeAmt, fundingAmt, initRate, posiId, profitIncomeP, side and
 * symbol. orderStatus is its only int field; everything else is a String that starts as null.
 */
package com.lanvetec.pro.provider.bean;

import java.io.Serializable;

/**
 * The implicit no-argument constructor is the only one, so an instance is filled field by field
 * through its setters.
 */
public class ContractHistoryBeans implements Serializable {
    private String accountId;
    private String clSeqId;
    private String closePrice;
    private String closeProfitLoss;
    private String closeUnderlyingPrice;
    private String coinId;
    private String contractId;
    private String contractSymbol;
    private String contractType;
    private String deliveryPnl;
    private String deliveryPrice;
    private String deliveryTime;
    private String deliveryType;
    /**
     * feeAmt and fundingAmt are separate Strings; no total or net amount is computed from them
     * here.
     */
    private String feeAmt;
    private String fundingAmt;
    private String initRate;
    private String lastRepoTime;
    private String lastTradeTime;
    private String openPrice;
    private String openTime;
    private String orderAmount;
    /**
     * orderAmount and orderAmt are independent fields; setting one leaves the other as it was.
     */
    private String orderAmt;
    private String orderId;
    private String orderPrice;
    private String orderQty;
    /**
     * As a primitive int, orderStatus reads 0 when never set, the same as an explicit 0.
     */
    private int orderStatus;
    private String orderTime;
    private String posiId;
    private String productId;
    /**
     * profitIncomeP is kept as text, so its precision and any sign are preserved exactly as they
     * were set.
     */
    private String profitIncomeP;
    private String repoPrice;
    private String repoQty;
    /**
     * side is a String here, whereas CashHistoryBeans keeps direction as an int, so the two cannot
     * be compared without converting one of them.
     */
    private String side;
    private String strikePrice;
    private String symbol;
    private String underlyingSymbol;
    private String updateTime;

    /**
     * Getters return the stored value unchanged, which is null for any String field that was never
     * set.
     */
    public String getAccountId() {
        return this.accountId;
    }

    public String getClSeqId() {
        return this.clSeqId;
    }

    public String getClosePrice() {
        return this.closePrice;
    }

    public String getCloseProfitLoss() {
        return this.closeProfitLoss;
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

    public String getFeeAmt() {
        return this.feeAmt;
    }

    public String getFundingAmt() {
        return this.fundingAmt;
    }

    public String getInitRate() {
        return this.initRate;
    }

    public String getLastRepoTime() {
        return this.lastRepoTime;
    }

    public String getLastTradeTime() {
        return this.lastTradeTime;
    }

    public String getOpenPrice() {
        return this.openPrice;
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
     * Returns 0 for a row whose status was never assigned.
     */
    public int getOrderStatus() {
        return this.orderStatus;
    }

    public String getOrderTime() {
        return this.orderTime;
    }

    public String getPosiId() {
        return this.posiId;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProfitIncomeP() {
        return this.profitIncomeP;
    }

    public String getRepoPrice() {
        return this.repoPrice;
    }

    public String getRepoQty() {
        return this.repoQty;
    }

    public String getSide() {
        return this.side;
    }

    public String getStrikePrice() {
        return this.strikePrice;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public String getUnderlyingSymbol() {
        return this.underlyingSymbol;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    /**
     * Setters store their argument unchecked; null and empty strings are accepted and replace the
     * earlier value.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setClSeqId(String clSeqId) {
        this.clSeqId = clSeqId;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public void setCloseProfitLoss(String closeProfitLoss) {
        this.closeProfitLoss = closeProfitLoss;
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

    public void setFeeAmt(String feeAmt) {
        this.feeAmt = feeAmt;
    }

    public void setFundingAmt(String fundingAmt) {
        this.fundingAmt = fundingAmt;
    }

    public void setInitRate(String initRate) {
        this.initRate = initRate;
    }

    public void setLastRepoTime(String lastRepoTime) {
        this.lastRepoTime = lastRepoTime;
    }

    public void setLastTradeTime(String lastTradeTime) {
        this.lastTradeTime = lastTradeTime;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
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
     * Any int is accepted, negatives included; this class enforces no set of valid statuses.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPosiId(String posiId) {
        this.posiId = posiId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProfitIncomeP(String profitIncomeP) {
        this.profitIncomeP = profitIncomeP;
    }

    public void setRepoPrice(String repoPrice) {
        this.repoPrice = repoPrice;
    }

    public void setRepoQty(String repoQty) {
        this.repoQty = repoQty;
    }

    /**
     * Accepts any String, null included; no check limits side to particular values.
     */
    public void setSide(String side) {
        this.side = side;
    }

    public void setStrikePrice(String strikePrice) {
        this.strikePrice = strikePrice;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setUnderlyingSymbol(String underlyingSymbol) {
        this.underlyingSymbol = underlyingSymbol;
    }

    /**
     * Like every setter here it returns void, so assignments cannot be chained.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
