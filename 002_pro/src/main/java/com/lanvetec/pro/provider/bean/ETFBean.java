/*
 * Bundles two identifier strings with a list of coin strings through plain accessors.
 */
package com.lanvetec.pro.provider.bean;

import java.util.List;

public class ETFBean {

    private String instrumentId;
    private String productId;
    /**
     * The list is stored and returned by reference, and it stays null until setCoins is called.
     */
    private List<String> coins;

    public List<String> getCoins() {
        return coins;
    }

    public String getInstrumentId() {
        return instrumentId;
    }

    public String getProductId() {
        return productId;
    }

    public void setCoins(List<String> coins) {
        this.coins = coins;
    }

    public void setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
