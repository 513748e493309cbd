/*
 * Holds one spot instrument in two stages. The server fields up to priceTick have only getters,
 * and the later fields have setters so they can be enriched afterwards. Until that local filling
 * runs, scalePrice reads 0 and the other later strings read null, so any reader must handle those
 * defaults.
 */
package com.lanvetec.pro.provider.bean;

/**
 * A spot instrument ("BASE-QUOTE"). The fields after priceTick are filled locally: scalePrice, legalSymbol and price by AppConstant.fillInstrumentBean, the rest from market data.
 */
public class InstrumentBean {

    private int instrumentId;
    private String symbol;
    private int coinId;
    private int productId;
    private int status;
    private int instrumentType;
    private int position;
    private String fresh;
    private String sellingType;
    /**
     * lotSize and priceTick stay strings, so their decimal text arrives unrounded. Converting them
     * to double would lose exact digits.
     */
    private String lotSize;
    private String priceTick;
    /**
     * This field is a primitive, so it reads 0, not null, before setScalePrice runs. A caller
     * cannot tell an unset value from a real 0.
     */
    private int scalePrice;
    private String legalSymbol;
    private String price;
    private String priceBit;
    /**
     * changeRatio, volume and turnover share their names and String type with MarketPriceBean. A
     * snapshot item's values can therefore be copied over with the setters unchanged.
     */
    private String changeRatio;
    private String volume;
    private String turnover;
    /**
     * productName and coinName come with setters and stay null until one of them is called.
     */
    private String productName;
    private String coinName;

    public int getInstrumentId() {
        return instrumentId;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getCoinId() {
        return coinId;
    }

    public int getProductId() {
        return productId;
    }

    public int getStatus() {
        return status;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public int getPosition() {
        return position;
    }

    public String getFresh() {
        return fresh;
    }

    public String getSellingType() {
        return sellingType;
    }

    public String getLotSize() {
        return lotSize;
    }

    public String getPriceTick() {
        return priceTick;
    }

    public int getScalePrice() {
        return scalePrice;
    }

    public void setScalePrice(int scalePrice) {
        this.scalePrice = scalePrice;
    }

    public String getLegalSymbol() {
        return legalSymbol;
    }

    public void setLegalSymbol(String legalSymbol) {
        this.legalSymbol = legalSymbol;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceBit() {
        return priceBit;
    }

    public void setPriceBit(String priceBit) {
        this.priceBit = priceBit;
    }

    public String getChangeRatio() {
        return changeRatio;
    }

    public void setChangeRatio(String changeRatio) {
        this.changeRatio = changeRatio;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }
}
