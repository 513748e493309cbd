/*
 * Read-only holder for one row of an invite list; its fields have getters only. Because one type
 * serves two lists, any field the current list lacks stays null or 0.
 */
package com.lanvetec.pro.provider.bean;

/**
 * An invitee or a commission entry.
 */
public class InvistListBean {

    private String amount;
    private int coinId;
    private String createTime;
    private String inviteeId;
    private int status;
    private String username;

    public String getAmount() {
        return amount;
    }

    public int getCoinId() {
        return coinId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getInviteeId() {
        return inviteeId;
    }

    public int getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }
}
