/*
 * Mutable holder for one share entry: price, symbol, time, share name, remark, share count, coin
 * name and fee. Each field is filled by its own setter and read back unchanged. There is no
 * constructor and no default value, so every string reads null and shareCount reads 0 until the
 * matching setter runs.
 */
package com.lanvetec.pro.fragment.amm.bean;

public class CurrentShareBean {
    private String price;
    private String symbol;
    private String time;
    private String shareName;
    private String remark;
    /**
     * Primitive count, so an unset value reads 0, not null.
     */
    private int shareCount;
    private String coinName;
    private String fee;

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFee() {
        return fee;
    }

    public String getPrice() {
        return price;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTime() {
        return time;
    }

    public String getShareName() {
        return shareName;
    }

    public String getRemark() {
        return remark;
    }

    public int getShareCount() {
        return shareCount;
    }
}
