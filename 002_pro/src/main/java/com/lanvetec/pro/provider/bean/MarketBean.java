/*
 * Mutable holder for one depth level. Every field has a setter, because the object is assembled
 * field by field instead of being read whole.
 */
package com.lanvetec.pro.provider.bean;

/**
 * One order-book level, built locally from the depth topic.
 */
public class MarketBean {

    private String price;
    private String amount;
    private int priceScal;
    private int amountScal;
    /**
     * progress is an int that defaults to 0, so a level whose setProgress call is skipped reads 0.
     */
    private int progress;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getPriceScal() {
        return priceScal;
    }

    public void setPriceScal(int priceScal) {
        this.priceScal = priceScal;
    }

    public int getAmountScal() {
        return amountScal;
    }

    public void setAmountScal(int amountScal) {
        this.amountScal = amountScal;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
