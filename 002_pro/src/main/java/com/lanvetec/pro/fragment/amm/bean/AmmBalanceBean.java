package com.lanvetec.pro.fragment.amm.bean;

/**
 * Read-only holder of one AMM account row (id, coin, amount, balance, margin, currency); no setter
 * or constructor assigns them.
 */
public class AmmBalanceBean {
    private Integer id;
    private String amount;
    private String currency;
    private int coinId;
    private String balance;
    private String margin;


    public Integer getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public int getCoinId() {
        return coinId;
    }

    public String getBalance() {
        return balance;
    }

    public String getMargin() {
        return margin;
    }
}
