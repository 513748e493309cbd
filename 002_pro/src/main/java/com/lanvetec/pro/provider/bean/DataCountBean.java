/*
 * Carries three counts as strings behind getters and setters, and renders them in a fixed order
 * through toString.
 */
package com.lanvetec.pro.provider.bean;

import java.io.Serializable;

public class DataCountBean implements Serializable{

    /**
     * The counts are strings rather than numbers, so nothing here stops a non-numeric value, and
     * an unset count stays null.
     */
    private String downcount;
    private String regcount;
    private String visitcount;

    public String getDowncount() {
        return downcount;
    }

    public String getRegcount() {
        return regcount;
    }

    public String getVisitcount() {
        return visitcount;
    }

    public void setDowncount(String downcount) {
        this.downcount = downcount;
    }

    public void setRegcount(String regcount) {
        this.regcount = regcount;
    }

    public void setVisitcount(String visitcount) {
        this.visitcount = visitcount;
    }

    /**
     * Builds the text in the order visitcount, downcount, regcount, not in field order. With
     * visitcount "5", downcount unset and regcount "2", the result is
     * DataCountBean{visitcount='5', downcount='null', regcount='2'}, because string concatenation
     * turns a null into the word null inside the quotes.
     */
    @Override
    public String toString() {
        return "DataCountBean{" +
                "visitcount='" + visitcount + '\'' +
                ", downcount='" + downcount + '\'' +
                ", regcount='" + regcount + '\'' +
                '}';
    }
}
