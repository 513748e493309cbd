/*
 * Serializable, read-only holder of one trade order record: order and position ids, side, type,
 * status, open or close effect, force-close flag, prices, amounts, fee, profit or loss and several
 * timestamps. No setter or constructor assigns the fields. The ids and codes are boxed Long or
 * Integer, so any of their getters may return null. Only getCloseProfitLossStr supplies a default
 * value.
 */
package com.lanvetec.pro.fragment.amm.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class AmmTradeRecordBean implements Serializable {


    /**
     * Boxed Long, like posiId, so two ids must be compared with equals; == compares object
     * references and can be false for equal values.
     */
    private Long orderId;
    private Integer positionEffect;
    private Integer forceClose;

    private String closeProfitLoss;
    private String orderAmt;
    private Integer orderStatus;
    private Long posiId;
    private Integer side;
    private String symbol;
    private Integer orderType;
    private String matchPrice;
    private String fee;
    private String createTime;
    private String orderPrice;

    private Integer leverage;

    private String matchAmt;
    private String updateTime;

    private Integer userId;

    private String orderTime;
    private String openTime;


    private String matchQty;
    private Integer contractId;

    /**
     * Returns the raw value, which may be null or empty; use getCloseProfitLossStr where a
     * parseable number is needed.
     */
    public String getCloseProfitLoss() {
        return closeProfitLoss;
    }

    /**
     * Null or empty becomes "0". For example, null gives "0", while "-3.2" is returned unchanged.
     */
    public String getCloseProfitLossStr() {
        return TextUtils.isEmpty(closeProfitLoss)?"0":closeProfitLoss;
    }

    public Integer getContractId() {
        return contractId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFee() {
        return fee;
    }

    public Integer getForceClose() {
        return forceClose;
    }

    public Integer getLeverage() {
        return leverage;
    }

    public String getMatchAmt() {
        return matchAmt;
    }

    public String getMatchPrice() {
        return matchPrice;
    }

    public String getMatchQty() {
        return matchQty;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public Long getOrderId() {
        return orderId;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public Long getPosiId() {
        return posiId;
    }

    public Integer getPositionEffect() {
        return positionEffect;
    }

    public Integer getSide() {
        return side;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Integer getUserId() {
        return userId;
    }
}
