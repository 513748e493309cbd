// Stand-in for ShareSDK (cn.sharesdk.google.GooglePlus): the name of the Google platform.
package cn.sharesdk.google;

public final class GooglePlus {

    public static final String NAME = "GooglePlus";

    private GooglePlus() {
    }
}
