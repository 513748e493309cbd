/*
 * Read-only. loginTime stays the string as sent, so any time formatting is left to the caller.
 */
package com.lanvetec.pro.provider.bean;

/**
 * One login of the account.
 */
public class LoginRecordBean {

    private String ip;
    private String location;
    private String loginTime;

    public String getIp() {
        return ip;
    }

    public String getLocation() {
        return location;
    }

    public String getLoginTime() {
        return loginTime;
    }
}
