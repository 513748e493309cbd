// Stand-in for ShareSDK (cn.sharesdk.kakao.talk.KakaoTalk): the name of the KakaoTalk platform.
package cn.sharesdk.kakao.talk;

public final class KakaoTalk {

    public static final String NAME = "KakaoTalk";

    private KakaoTalk() {
    }
}
