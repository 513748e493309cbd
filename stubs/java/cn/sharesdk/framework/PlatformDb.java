// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb): the sign-in data kept for a platform.
package cn.sharesdk.framework;

public class PlatformDb {

    private String token;

    public String getToken() {
        return token;
    }

    void setToken(String token) {
        this.token = token;
    }
}
