/*
 * Serializable holder of one access token; it has a setter but no getter.
 */
package com.lanvetec.pro.provider.model;

import java.io.Serializable;

public class AuthModel implements Serializable {

    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
