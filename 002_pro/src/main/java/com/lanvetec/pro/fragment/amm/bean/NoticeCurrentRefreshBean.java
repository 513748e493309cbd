/*
 * Carries a refresh notice: a code, symbol and price from the constructor, plus buy and sell
 * prices that setters may update later.
 */
package com.lanvetec.pro.fragment.amm.bean;

public class NoticeCurrentRefreshBean {


    private int code;
    /**
     * The "0" initializer is always overwritten by the constructor, so price is null if null is
     * passed in.
     */
    private String price = "0";

    private String symbol;

    public NoticeCurrentRefreshBean(int code, String symbol, String price) {
        this.code = code;
        this.symbol = symbol;
        this.price = price;
    }

    public String getPrice() {
        return price;
    }


    /**
     * Holds "0.00000" until setBuyPrice runs; sellPrice works the same way with setSellPrice.
     */
    private String buyPrice = "0.00000";

    private String sellPrice = "0.00000";

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    // A code of 0 is reported as -1
    public int getCode() {
        return code == 0 ? -1 : code;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getSellPrice() {
        return sellPrice;
    }
}
