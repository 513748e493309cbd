/*
 * Holds two strings, qrcode and secret, with plain getters and setters that store and return them
 * unchanged.
 */
package com.lanvetec.pro.provider.bean;

public class GooSecretBean {

    private String qrcode;
    private String secret;

    public String getQrcode() {
        return qrcode;
    }

    public String getSecret() {
        return secret;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
