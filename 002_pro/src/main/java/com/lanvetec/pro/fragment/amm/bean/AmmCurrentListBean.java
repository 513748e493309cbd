/*
 * Read-only holder of one open position row: leverage, open price, amount, status, side, order
 * type, times and symbol. No setter or constructor assigns the fields. The getters for price,
 * amount and openPrice turn a null or empty value into "0", so numeric parsing of those three
 * never meets null. Every other string getter may return null.
 */
package com.lanvetec.pro.fragment.amm.bean;

import android.text.TextUtils;

public class AmmCurrentListBean {
    /**
     * Boxed, like contractId, so the getter can return null and unboxing it to int would throw.
     */
    private Integer leverage;
    private String openPrice;
    private String amount;
    private String status;
    private String remark;
    private Integer contractId;
    private String createTime;
    private String userId;
    private String symbol;
    private String coinName;
    private String price;
    private String side;
    private String closeTime;
    private String orderType;
    private String saveOn;


    public Integer getContractId() {
        return contractId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * For example, a price of "" gives "0", while "1.25" is returned unchanged.
     */
    public String getPrice() {
        return TextUtils.isEmpty(price)?"0":price;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAmount() {
        return TextUtils.isEmpty(amount)?"0":amount;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getSide() {
        return side;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getOpenPrice() {
        return TextUtils.isEmpty(openPrice)?"0":openPrice;
    }

    public String getCoinName() {
        return coinName;
    }

    public Integer getLeverage() {
        return leverage;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getSaveOn() {
        return saveOn;
    }
}
