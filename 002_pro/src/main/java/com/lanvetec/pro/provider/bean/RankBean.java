/*
 * Read-only. The field names equal the snake-case keys, and Gson maps reflectively by field name
 * by default, so renaming a field breaks its mapping unless a serialized-name annotation is added.
 */
package com.lanvetec.pro.provider.bean;

/**
 * A profit ranking entry (snake-case JSON keys).
 */
public class RankBean {

    private String account_id;
    private String profit_quantity;
    private String profit_rate;

    public String getAccount_id() {
        return account_id;
    }

    public String getProfit_quantity() {
        return profit_quantity;
    }

    public String getProfit_rate() {
        return profit_rate;
    }
}
