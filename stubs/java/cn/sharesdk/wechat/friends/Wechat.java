// Stand-in for ShareSDK (cn.sharesdk.wechat.friends.Wechat): the name of the WeChat platform.
package cn.sharesdk.wechat.friends;

public final class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
