/*
 * Holds one coin's wallet balance: free, locked, available, frozen and total amounts, a total in
 * another unit and a price total, plus coin ids, an icon path, a currency symbol and a display
 * type. Amounts are strings with fixed decimals, and the class never checks that the parts add up
 * to the total. It implements Serializable and can only be built through the constructor that
 * takes a coin id.
 */
package com.lanvetec.pro.provider.bean;

import java.io.Serializable;

public class WalletBalanceBean implements Serializable {
    /**
     * free : 0.00000000
     * locked : 0.00000000
     * coinType : 1
     * total : 0.00000000
     * coinId : 3
     * totalBit : 0.00000000
     * totalPrice : 0.00000000
     * imgUrl : test
     * legalSymbol : $
     * available : 0.00000000
     * frozen : 0.00000000
     */

    private String free;
    private String locked;
    private String total;
    /**
     * int type code, sample 1; reads 0 until setCoinType is called.
     */
    private int coinType;
    private String totalBit;
    private String totalPrice;
    private int coinId;
    private String imgUrl; //路径
    /**
     * Symbol text, sample is a dollar sign.
     */
    private String legalSymbol; //法币符号
    private String available;
    private String frozen;
    /**
     * Not in the sample above; stays null until setShowType is called.
     */
    private String showType;

    /**
     * Sets only coinId; every other field starts as null or 0. The class declares no no-arg
     * constructor, so new WalletBalanceBean() does not compile.
     */
    public WalletBalanceBean(int coinId) {
        this.coinId = coinId;
    }

    public String getAvailable() {
        return available;
    }

    public int getCoinId() {
        return coinId;
    }

    public int getCoinType() {
        return coinType;
    }

    public String getFree() {
        return free;
    }

    public String getFrozen() {
        return frozen;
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

    public String getTotal() {
        return total;
    }

    public String getTotalBit() {
        return totalBit;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    /**
     * Can replace the id given at construction.
     */
    public void setCoinId(int coinId) {
        this.coinId = coinId;
    }

    public void setCoinType(int coinType) {
        this.coinType = coinType;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setFrozen(String frozen) {
        this.frozen = frozen;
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

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotalBit(String totalBit) {
        this.totalBit = totalBit;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

}
