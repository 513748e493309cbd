/*
 * Holds one product or order record as twenty-one independent strings with matching getters and
 * setters. Instances are the element type of the products list in DualListBean, which groups them
 * under a category. The bean computes nothing and keeps no relation between fields, so any link
 * between limits, quotas, prices and amounts has to be enforced by whoever fills or reads it.
 */
package com.lanvetec.pro.provider.bean;

/**
 * Unlike DualBalanceBean, this class does not implement Serializable.
 */
public class DualBean {

    /**
     * The yield fields are plain strings with no numeric type or scale, so the same value may
     * arrive with different text forms, and comparing them as strings is not comparing them as
     * numbers.
     */
    private String annualizedYield;
    private String categoryId;
    /**
     * Times and dates are stored as strings with no format enforced, so parsing and time zones are
     * left to callers.
     */
    private String createTime;
    private String expiryDate;
    private String investCoin;
    private String linkedPrice;
    /**
     * Nothing here keeps minimum at or below maximum, or quotaLeft within quota. Each is set on
     * its own.
     */
    private String maximum;
    private String minimum;
    private String orderAmount;
    private String orderId;
    private String orderStatus;
    private String productId;
    private String productName;
    /**
     * quota and quotaLeft are separate fields, and neither is derived from the other, so updating
     * one leaves the other unchanged.
     */
    private String quota;
    private String quotaLeft;
    /**
     * The settle amount, coin and price are independent of orderAmount and investCoin, so a bean
     * can hold any combination of them.
     */
    private String settleAmount;
    private String settleCoin;
    private String settlePrice;
    private String tenor;
    private String updateTime;
    private String yield;

    public String getAnnualizedYield() {
        return annualizedYield;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getInvestCoin() {
        return investCoin;
    }

    public String getLinkedPrice() {
        return linkedPrice;
    }

    public String getMaximum() {
        return maximum;
    }

    public String getMinimum() {
        return minimum;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getQuota() {
        return quota;
    }

    public String getQuotaLeft() {
        return quotaLeft;
    }

    public String getSettleAmount() {
        return settleAmount;
    }

    public String getSettleCoin() {
        return settleCoin;
    }

    public String getSettlePrice() {
        return settlePrice;
    }

    public String getTenor() {
        return tenor;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getYield() {
        return yield;
    }

    /**
     * Every setter below assigns its argument directly, so null or empty strings are accepted and
     * stored as given.
     */
    public void setAnnualizedYield(String annualizedYield) {
        this.annualizedYield = annualizedYield;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setInvestCoin(String investCoin) {
        this.investCoin = investCoin;
    }

    public void setLinkedPrice(String linkedPrice) {
        this.linkedPrice = linkedPrice;
    }

    public void setMaximum(String maximum) {
        this.maximum = maximum;
    }

    public void setMinimum(String minimum) {
        this.minimum = minimum;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public void setQuotaLeft(String quotaLeft) {
        this.quotaLeft = quotaLeft;
    }

    public void setSettleAmount(String settleAmount) {
        this.settleAmount = settleAmount;
    }

    public void setSettleCoin(String settleCoin) {
        this.settleCoin = settleCoin;
    }

    public void setSettlePrice(String settlePrice) {
        this.settlePrice = settlePrice;
    }

    public void setTenor(String tenor) {
        this.tenor = tenor;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }
}
