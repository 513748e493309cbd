package com.lanvetec.pro.provider.bean;

/**
 * The Google OAuth2 token endpoint answer.
 */
public class GoogleTokenBean {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
