/*
 * Holds one coin's balance summary: ids, names, available, frozen and total amounts, price,
 * valuation fields and display settings such as scale, level, icon and precision. The constructor
 * fills coinId, coinName, available, price and frozenAmount. Every other field starts as null, 0
 * or false until its setter assigns it. Getters return the stored value unchanged except
 * getAmount, which swaps a null or empty amount for "0" so callers can parse it as a number.
 */
package com.lanvetec.pro.fragment.amm.bean;

import android.text.TextUtils;

public class AmmBalanceOverViewBean {
    /**
     * Boxed Integer, so it stays null if the constructor or setCoinId is given null; a caller
     * unboxing getCoinId() to int would then throw NullPointerException.
     */
    private Integer coinId;
    private Integer assetId;
    private String coinName;
    private String name;
    private String unit;
    /**
     * Kept as a string exactly as passed to the constructor or setAvailable, with no default, so
     * it may be null or empty.
     */
    private String available;
    private String description;
    /**
     * Null until setScale runs, so getScale can return null.
     */
    private Integer scale;
    /**
     * Only setAmount assigns this field; the constructor leaves it null, which getAmount then
     * reports as "0".
     */
    private String amount;
    private String price;
    private String frozenAmount;
    private String label;
    private String remark;
    /**
     * Primitive, so it reads 0 until setLevel is called.
     */
    private int level;
    private String total;
    private String frozen;
    private String valuation;
    private String marketValue;
    private String availableLegalValue;
    private String legalValue;
    private String legalSymbol;
    private String coinIcon;
    /**
     * Primitive, so it reads 0 until setDisplayPrecision is called.
     */
    private int displayPrecision;

    /**
     * Stores the five values as given, with no null or empty checks. For example, new
     * AmmBalanceOverViewBean(1, "BTC", "0.5", "30000", "0") leaves amount null, so getAmount()
     * returns "0".
     */
    public AmmBalanceOverViewBean(Integer coinId, String coinName, String available, String price,String frozenAmount) {
        this.coinId = coinId;
        this.coinName = coinName;
        this.available = available;
        this.price = price;
        this.frozenAmount=frozenAmount;
    }


    public void setCoinId(Integer coinId) {
        this.coinId = coinId;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public void setAssetId(Integer assetId) {
        this.assetId = assetId;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLevel() {
        return level;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLabel() {
        return label;
    }

    public String getAvailable() {
        return available;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getAssetId() {
        return assetId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDescription() {
        return description;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCoinName() {
        return coinName;
    }

    public Integer getCoinId() {
        return coinId;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public Integer getScale() {
        return scale;
    }

    public void setScale(Integer scale) {
        this.scale = scale;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so both yield "0"; a string of spaces is not
     * empty and is returned as is.
     */
    public String getAmount() {
        return TextUtils.isEmpty(amount) ? "0" : amount;
    }

    /**
     * Unlike getAmount, this returns the raw value, so it may be null or empty.
     */
    public String getFrozenAmount() {
        return frozenAmount;
    }

    public void setFrozenAmount(String frozenAmount) {
        this.frozenAmount = frozenAmount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getFrozen() {
        return frozen;
    }

    public void setFrozen(String frozen) {
        this.frozen = frozen;
    }

    public String getValuation() {
        return valuation;
    }

    public void setValuation(String valuation) {
        this.valuation = valuation;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public String getAvailableLegalValue() {
        return availableLegalValue;
    }

    public void setAvailableLegalValue(String availableLegalValue) {
        this.availableLegalValue = availableLegalValue;
    }

    public void setLegalValue(String legalValue) {
        this.legalValue = legalValue;
    }

    public void setLegalSymbol(String legalSymbol) {
        this.legalSymbol = legalSymbol;
    }

    public String getCoinIcon() {
        return coinIcon;
    }

    public void setCoinIcon(String coinIcon) {
        this.coinIcon = coinIcon;
    }

    public int getDisplayPrecision() {
        return displayPrecision;
    }

    public void setDisplayPrecision(int displayPrecision) {
        this.displayPrecision = displayPrecision;
    }
}
