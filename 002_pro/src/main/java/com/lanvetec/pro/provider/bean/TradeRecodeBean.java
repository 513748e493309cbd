/*
 * Read-only. type is a string, so compare it with equals against "0" or "1", not as a number.
 */
package com.lanvetec.pro.provider.bean;

/**
 * A live option trade: type "0" up, "1" down.
 */
public class TradeRecodeBean {

    private String type;
    private String username;
    private String amount;

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public String getAmount() {
        return amount;
    }
}
