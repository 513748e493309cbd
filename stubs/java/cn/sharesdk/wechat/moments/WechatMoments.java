// Stand-in for ShareSDK (cn.sharesdk.wechat.moments.WechatMoments): the name of the WeChat Moments platform.
package cn.sharesdk.wechat.moments;

public final class WechatMoments {

    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
