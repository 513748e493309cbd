/*
 * Read-only holder of one pending order row. Status, order type, side, leverage and market id are
 * boxed Integer codes, so their getters may return null. The getters for filledAmount, amount and
 * price swap a null or empty value for "0". qty is returned raw.
 */
package com.lanvetec.pro.fragment.amm.bean;

import android.text.TextUtils;

public class AmmEntrustListBean {

    private Integer leverage;
    private Integer status;
    private String createTime;
    private Integer orderType;
    private String qty;
    private Integer side;
    private String price;
    private String symbol;
    private String amount;
    private String filledAmount;
    private String orderId;
    private Integer marketId;


    public Integer getOrderType() {
        return orderType;
    }

    /**
     * For example, a null filledAmount gives "0", while "0.3" is returned unchanged.
     */
    public String getFilledAmount() {
        return TextUtils.isEmpty(filledAmount) ?"0":filledAmount;
    }

    public Integer getStatus() {
        return status;
    }

    public String getAmount() {
        return TextUtils.isEmpty(amount)?"0":amount;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getPrice() {
        return TextUtils.isEmpty(price)?"0":price;
    }

    public Integer getLeverage() {
        return leverage;
    }

    /**
     * No default here, unlike amount, so the result may be null.
     */
    public String getQty() {
        return qty;
    }

    public Integer getSide() {
        return side;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public Integer getMarketId() {
        return marketId;
    }
}
