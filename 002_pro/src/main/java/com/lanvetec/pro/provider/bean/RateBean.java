package com.lanvetec.pro.provider.bean;

/**
 * A fiat currency and its rate; check marks the chosen one locally.
 */
public class RateBean {

    private String name;
    private String rate;
    private String symbol;
    private boolean check;

    public String getName() {
        return name;
    }

    public String getRate() {
        return rate;
    }

    public String getSymbol() {
        return symbol;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
