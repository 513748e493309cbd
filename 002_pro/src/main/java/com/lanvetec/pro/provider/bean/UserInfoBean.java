/*
 * Holds a user profile: login and creation times, contact details and whether each is bound,
 * verification flags, name, invite code, id, enabled flag and a nested Agreement. Flags use mixed
 * types: the phone and email bind flags are strings while the login verify, code bind and enabled
 * flags are ints, so each must be compared with the matching type, e.g. "0" versus 0. The id field
 * is named uid, but its accessors are getUserId and setUserId.
 */
package com.lanvetec.pro.provider.bean;

public class UserInfoBean {


    /**
     * lastLoginTime : 1536752080000
     * phone : null
     * hasBindPhone : 0
     * email : null
     * hasBindEmail : 0
     * agreement : null
     * loginVerify : 0
     * hasBindGoogleCode : 0
     * hasBindVoidFishingCode : 0
     * username : 1001
     * createTime : 1532593813000
     * inviteCode : ABCDE12345
     * uid : 1
     * enabled : 1
     */

    private String lastLoginTime;
    private String phone;
    private String hasBindPhone;
    private String email;
    private String hasBindEmail;
    /**
     * Null until set, and the sample shows null, so check it before calling getOption.
     */
    private Agreement agreement;
    /**
     * int fields default to 0 when never set, so an unset flag reads the same as a stored 0.
     */
    private int loginVerify;
    private int hasBindGoogleCode;
    private int hasBindVoidFishingCode;
    private String username;
    /**
     * Epoch milliseconds as text, in the same form as lastLoginTime.
     */
    private String createTime;
    private String inviteCode;
    /**
     * Read and written only through getUserId and setUserId; no accessor uses the name uid.
     */
    private  String uid;
    private int enabled;

    public Agreement getAgreement() {
        return agreement;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    public int getEnabled() {
        return enabled;
    }

    public String getHasBindEmail() {
        return hasBindEmail;
    }

    public String getHasBindPhone() {
        return hasBindPhone;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public int getLoginVerify() {
        return loginVerify;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns the uid field; the sample shows 1 for uid.
     */
    public String getUserId() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Returns the int flag as stored (sample 0), not a boolean, so callers test it against a
     * number.
     */
    public int isHasBindGoogleCode() {
        return hasBindGoogleCode;
    }

    /**
     * Same int form as the other bind flag, sample 0.
     */
    public int isHasBindVoidFishingCode() {
        return hasBindVoidFishingCode;
    }

    public void setAgreement(Agreement agreement) {
        this.agreement = agreement;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setHasBindEmail(String hasBindEmail) {
        this.hasBindEmail = hasBindEmail;
    }

    public void setHasBindGoogleCode(int hasBindGoogleCode) {
        this.hasBindGoogleCode = hasBindGoogleCode;
    }

    public void setHasBindPhone(String hasBindPhone) {
        this.hasBindPhone = hasBindPhone;
    }

    public void setHasBindVoidFishingCode(int hasBindVoidFishingCode) {
        this.hasBindVoidFishingCode = hasBindVoidFishingCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLoginVerify(int loginVerify) {
        this.loginVerify = loginVerify;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    /**
     * Nested holder for agreement settings; its one field, option, is kept as a string (sample 1).
     */
    public static class Agreement {

        /**
         * option : 1
         */

        private String option;

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }
    }
}
