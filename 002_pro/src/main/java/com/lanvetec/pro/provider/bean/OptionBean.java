/*
 * Read-only counters. Two totals are followed by four groups, each pairing an ...Online value with
 * a ...Trade value. All are strings, so they display as sent but need parsing before any
 * arithmetic; an absent key leaves null.
 */
package com.lanvetec.pro.provider.bean;

/**
 * Option market counters shown on the option home.
 */
public class OptionBean {

    private String joinTotal;
    private String tradeTotal;
    private String guestOnline;
    private String guestTrade;
    private String optionOnline;
    private String optionTrade;
    private String minuteOnline;
    private String minuteTrade;
    /**
     * The defiOption pair follows the same Online and Trade pattern as the three pairs before it.
     */
    private String defiOptionOnline;
    private String defiOptionTrade;

    public String getJoinTotal() {
        return joinTotal;
    }

    public String getTradeTotal() {
        return tradeTotal;
    }

    public String getGuestOnline() {
        return guestOnline;
    }

    public String getGuestTrade() {
        return guestTrade;
    }

    public String getOptionOnline() {
        return optionOnline;
    }

    public String getOptionTrade() {
        return optionTrade;
    }

    public String getMinuteOnline() {
        return minuteOnline;
    }

    public String getMinuteTrade() {
        return minuteTrade;
    }

    public String getDefiOptionOnline() {
        return defiOptionOnline;
    }

    public String getDefiOptionTrade() {
        return defiOptionTrade;
    }
}
