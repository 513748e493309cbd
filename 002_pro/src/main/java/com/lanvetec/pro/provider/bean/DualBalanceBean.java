/*
 * Holds one balance entry as fourteen strings plus a boolean selection flag. Every accessor stores
 * or returns its field directly, with no derived values, so no field is computed from the others.
 * The flag is the only state that is not text, and it starts as false until setSelect is called.
 */
package com.lanvetec.pro.provider.bean;

import java.io.Serializable;

/**
 * Serializable, and its fields are Strings and a primitive boolean, so the whole object can pass
 * through Java object serialization.
 */
public class DualBalanceBean implements Serializable{

    /**
     * Amount, price, count and total fields are kept as text exactly as set, so callers must parse
     * them before doing arithmetic. Nothing here keeps available, locked and the totals consistent
     * with one another.
     */
    private String activeAmount;
    private String activeAmountPrice;
    private String activeCount;
    private String available;
    private String bitSymbol;
    private String coinId;
    private String coinName;
    private String freePrice;
    private String imgUrl;
    private String legalSymbol;
    private String locked;
    private String showType;
    private String totalBit;
    private String totalPrice;
    /**
     * Primitive boolean, so it defaults to false rather than null.
     */
    private boolean isSelect;

    public String getActiveAmount() {
        return activeAmount;
    }

    public String getActiveAmountPrice() {
        return activeAmountPrice;
    }

    public String getActiveCount() {
        return activeCount;
    }

    public String getAvailable() {
        return available;
    }

    public String getBitSymbol() {
        return bitSymbol;
    }

    public String getCoinId() {
        return coinId;
    }

    public String getCoinName() {
        return coinName;
    }

    public String getFreePrice() {
        return freePrice;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLegalSymbol() {
        return legalSymbol;
    }

    public String getLocked() {
        return locked;
    }

    public String getShowType() {
        return showType;
    }

    public String getTotalBit() {
        return totalBit;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    /**
     * Named in the is-prefix style for a boolean, so under JavaBeans naming this getter and
     * setSelect together form a property called select.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setActiveAmount(String activeAmount) {
        this.activeAmount = activeAmount;
    }

    public void setActiveAmountPrice(String activeAmountPrice) {
        this.activeAmountPrice = activeAmountPrice;
    }

    public void setActiveCount(String activeCount) {
        this.activeCount = activeCount;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public void setBitSymbol(String bitSymbol) {
        this.bitSymbol = bitSymbol;
    }

    public void setCoinId(String coinId) {
        this.coinId = coinId;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public void setFreePrice(String freePrice) {
        this.freePrice = freePrice;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLegalSymbol(String legalSymbol) {
        this.legalSymbol = legalSymbol;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    /**
     * The parameter is named select rather than isSelect, so the assignment needs no this
     * qualifier to reach the field.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setTotalBit(String totalBit) {
        this.totalBit = totalBit;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
