package com.lanvetec.pro.fragment.amm.bean;

/**
 * Read-only holder of an id, amount and currency; no setter or constructor assigns them.
 */
public class AmmBalanceBean {
    private Integer id;
    private String amount;
    private String currency;


    public Integer getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }
}
