package com.lanvetec.pro.provider.bean;

/**
 * An entry of the invite ranking; index is the rank, set locally.
 */
public class InvistTopBean {

    private String username;
    private String accumulatedAmount;
    private int index;

    public String getUsername() {
        return username;
    }

    public String getAccumulatedAmount() {
        return accumulatedAmount;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
