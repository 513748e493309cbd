/*
 * Holds a login token response: access and refresh tokens, token type, lifetime, scope and user
 * and account details. Field and accessor names keep the underscore keys of the sample, such as
 * access_token, so they match that shape. Nothing here records when the token was issued, so the
 * caller must work out expiry from expires_in and its own clock.
 */
package com.lanvetec.pro.provider.bean;

public class TokenBean {
    /**
     * access_token : <ACCESS_TOKEN>
     * token_type : bearer
     * refresh_token : <REFRESH_TOKEN>
     * expires_in : 3599
     * scope : read write
     * userId : 1
     * phoneLocale : null
     * accountType : test01
     * verifyType : 0
     */

    private String access_token;
    private String token_type;
    private String refresh_token;
    /**
     * Lifetime held as text, sample 3599; parse it to a number before adding it to a time.
     */
    private String expires_in;
    private String scope;
    private String userId;
    /**
     * The sample shows null, so this may be unset.
     */
    private String phoneLocale;
    private String accountType;
    /**
     * Numeric code held as text, sample 0; compare as a string or parse first.
     */
    private String verifyType;

    public String getAccess_token() {
        return access_token;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getPhoneLocale() {
        return phoneLocale;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getUserId() {
        return userId;
    }

    public String getVerifyType() {
        return verifyType;
    }
    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public void setPhoneLocale(String phoneLocale) {
        this.phoneLocale = phoneLocale;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }
}
