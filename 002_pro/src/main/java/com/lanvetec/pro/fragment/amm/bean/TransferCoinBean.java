/*
 * Pairs a coin id with its name; both are set only in the constructor, and with no setters they
 * never change afterwards.
 */
package com.lanvetec.pro.fragment.amm.bean;

public class TransferCoinBean {

    private int coinId;
    private String coinName;

    public TransferCoinBean(int coinId, String coinName) {
        this.coinId = coinId;
        this.coinName = coinName;
    }

    public int getCoinId() {
        return coinId;
    }

    public String getCoinName() {
        return coinName;
    }
}
