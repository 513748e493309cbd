/*
 * Records one trade: price, quantity, which side was the taker and when it happened, each kept as
 * a string. Prices and quantities keep fixed decimals as text (sample 0.00003427), so parsing to
 * double may round; a decimal type keeps them exact.
 */
package com.lanvetec.pro.provider.bean;

public class TickerBean {
    /**
     * price : 0.00003427
     * quantity : 0.30000000
     * takerSide : BID
     * time : 1532593813317
     */

    private String price;
    private String quantity;
    /**
     * Side name as text, sample BID.
     */
    private String takerSide;
    private String time;

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getTakerSide() {
        return takerSide;
    }

    public String getTime() {
        return time;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setTakerSide(String takerSide) {
        this.takerSide = takerSide;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
