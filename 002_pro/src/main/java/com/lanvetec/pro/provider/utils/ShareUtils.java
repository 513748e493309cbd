/*
 * Sends content to WeChat chats, WeChat Moments, KakaoTalk and Telegram through the ShareSDK
 * library, as bitmaps, image URLs, web pages or text. Each share method fetches the platform by
 * name, fills a fresh ShareParams, attaches the caller's listener and calls share(), so the
 * outcome of a share reaches the caller only through that listener. shareScreenshotToTarget
 * captures a ScrollView as a bitmap and builds one listener that shows toasts. It then uses the
 * clicked view's id to pick a target, checks that the target app is installed and hands the bitmap
 * to one of the share methods, or saves it to storage.
 */
package com.lanvetec.pro.provider.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ScrollView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.kakao.talk.KakaoTalk;
import cn.sharesdk.telegram.Telegram;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;

import java.util.HashMap;

public class ShareUtils {

    /**
     * 微信图片分享
     *
     * @param bitmap
     * @param platformActionListener
     */
    public static void shareImageToWechat(Bitmap bitmap, PlatformActionListener platformActionListener) {
        // The platform is looked up by its name constant, and SHARE_IMAGE with setImageData sends
        // the in-memory bitmap itself rather than a link to it.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_IMAGE);
        shareParams.setImageData(bitmap);
        // The listener is attached before share() is called, so the complete, error or cancel
        // callback for this share goes to it.
        platform.setPlatformActionListener(platformActionListener);
        platform.share(shareParams);
    }

    /**
     * 微信图片url分享
     *
     * @param imageUrl
     * @param platformActionListener
     */
    public static void shareImageUrlToWechat(String imageUrl, PlatformActionListener platformActionListener) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_IMAGE);
        // Same as the bitmap variant, except the image is given by URL through setImageUrl.
        shareParams.setImageUrl(imageUrl);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(shareParams);
    }

    /**
     * 微信网页分享
     *
     * @param title
     * @param url
     * @param text
     * @param bitmap
     * @param platformActionListener
     */
    public static void shareWebpageToWechat(String title, String url, String text, Bitmap bitmap, PlatformActionListener platformActionListener) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // A webpage share bundles four fields: the title, the bitmap as its preview image, the
        // link and the description text.
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setTitle(title);
        shareParams.setImageData(bitmap);
        shareParams.setUrl(url);
        shareParams.setText(text);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(shareParams);
    }

    /**
     * 朋友圈图片分享
     *
     * @param imageUrl
     * @param platformActionListener
     */
    public static void shareImageUrlToMoments(String imageUrl, PlatformActionListener platformActionListener) {
        // Differs from the WeChat chat version only in the platform name, WechatMoments.NAME.
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_IMAGE);
        shareParams.setImageUrl(imageUrl);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(shareParams);
    }

    /**
     * 朋友圈图片分享
     *
     * @param bitmap
     * @param platformActionListener
     */
    public static void shareImageToMoments(Bitmap bitmap, PlatformActionListener platformActionListener) {
        // Bitmap counterpart of shareImageUrlToMoments, with setImageData in place of setImageUrl.
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_IMAGE);
        shareParams.setImageData(bitmap);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(shareParams);
    }

    /**
     * 朋友圈网页分享
     *
     * @param title
     * @param url
     * @param text
     * @param bitmap
     * @param platformActionListener
     */
    public static void shareWebpageToMoments(String title, String url, String text, Bitmap bitmap, PlatformActionListener platformActionListener) {
        // Same fields as shareWebpageToWechat, sent to Moments instead.
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setTitle(title);
        shareParams.setImageData(bitmap);
        shareParams.setUrl(url);
        shareParams.setText(text);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(shareParams);
    }

    /**
     * Kakao图片分享
     *
     * @param bitmap
     * @param platformActionListener
     */
    public static void shareImageToKakao(Bitmap bitmap, PlatformActionListener platformActionListener) {
        // KakaoTalk gets the image as in-memory bitmap data with the SHARE_IMAGE type.
        Platform platform = ShareSDK.getPlatform(KakaoTalk.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_IMAGE);
        shareParams.setImageData(bitmap);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(shareParams);
    }

    /**
     * Kakao文本分享
     *
     * @param content
     * @param platformActionListener
     */
    public static void shareTextToKakao(String content, PlatformActionListener platformActionListener) {
        Platform platform = ShareSDK.getPlatform(KakaoTalk.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // SHARE_TEXT sends content as the only payload; shareScreenshotToTarget passes a
        // saved-image string here.
        shareParams.setShareType(Platform.SHARE_TEXT);
        shareParams.setText(content);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(shareParams);
    }

    /**
     * Kakao带标题文本分享
     *
     * @param title
     * @param content
     * @param platformActionListener
     */
    public static void shareTitledTextToKakao(String title, String content, PlatformActionListener platformActionListener) {
        Platform platform = ShareSDK.getPlatform(KakaoTalk.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_TEXT);
        // Title and content are joined with a newline, e.g. "Hi" and "Body" become "Hi\nBody"; by
        // Java string concatenation a null title yields "null\nBody".
        shareParams.setText(title + "\n" + content);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(shareParams);
    }

    /**
     * Kakao带标题文本与图片url分享
     *
     * @param title
     * @param content
     * @param url
     * @param platformActionListener
     */
    public static void shareTitledTextAndImageUrlToKakao(String title, String content, String url, PlatformActionListener platformActionListener) {
        Platform platform = ShareSDK.getPlatform(KakaoTalk.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // The share type stays SHARE_TEXT even though an image URL is attached alongside the
        // joined text.
        shareParams.setShareType(Platform.SHARE_TEXT);
        shareParams.setImageUrl(url);
        shareParams.setText(title + "\n" + content);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(shareParams);
    }

    /**
     * 电报图片分享
     *
     * @param bitmap
     * @param platformActionListener
     */
    public static void shareImageToTelegram(Bitmap bitmap, PlatformActionListener platformActionListener) {
        // Telegram version of the bitmap share, identical apart from Telegram.NAME.
        Platform platform = ShareSDK.getPlatform(Telegram.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_IMAGE);
        shareParams.setImageData(bitmap);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(shareParams);
    }

    /**
     * 电报带标题文本分享
     *
     * @param title
     * @param content
     * @param platformActionListener
     */
    public static void shareTitledTextToTelegram(String title, String content, PlatformActionListener platformActionListener) {
        Platform platform = ShareSDK.getPlatform(Telegram.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_TEXT);
        // Text is built the same way as for Kakao: title, newline, content.
        shareParams.setText(title + "\n" + content);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(shareParams);
    }

    /**
     * 电报带标题文本与图片url分享
     *
     * @param title
     * @param content
     * @param url
     * @param platformActionListener
     */
    public static void shareTitledTextAndImageUrlToTelegram(String title, String content, String url, PlatformActionListener platformActionListener) {
        Platform platform = ShareSDK.getPlatform(Telegram.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // As with the Kakao variant, SHARE_TEXT carries both the image URL and the joined title
        // and content.
        shareParams.setShareType(Platform.SHARE_TEXT);
        shareParams.setImageUrl(url);
        shareParams.setText(title + "\n" + content);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(shareParams);
    }


    // 截屏
    public static void shareScreenshotToTarget(View v, ScrollView sv, final Activity activity) {
        // bmp stays null if captureScrollView throws; because Throwable is caught, errors as well
        // as exceptions are caught, and the method goes on with a null bitmap.
        Bitmap bmp = null;
        try {
            bmp = ImageUtils.captureScrollView(sv);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // All branches share this one listener. Each callback passes a different string resource
        // to AppConstant.showToast: success, share_fail or share_cancel.
        PlatformActionListener platformActionListener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int type, HashMap<String, Object> o) {
                AppConstant.showToast(activity, R.string.success);
            }

            @Override
            public void onError(Platform platform, int type, Throwable throwable) {
                AppConstant.showToast(activity, R.string.share_fail);
            }

            @Override
            public void onCancel(Platform platform, int type) {
                AppConstant.showToast(activity, R.string.share_cancel);
            }
        };

        // The clicked view's id picks the target; an id that matches no case does nothing, and the
        // captured bitmap is simply dropped.
        switch (v.getId()) {
            case R.id.tv_wechat:     // 微信
                // The share starts only when AppConstant.isAppInstalled returns true for the package name.
                // Otherwise share_tip goes to AppConstant.showToast and the listener is never called.
                if (AppConstant.isAppInstalled(activity, "com.tencent.mm")) {
                    shareImageToWechat(bmp, platformActionListener);
                } else {
                    AppConstant.showToast(activity, R.string.share_tip);
                }
                break;
            case R.id.tv_friend_cir:  // 朋友圈
                // Moments is part of the WeChat app, so it checks the same package name as the
                // chat case.
                if (AppConstant.isAppInstalled(activity, "com.tencent.mm")) {
                    shareImageToMoments(bmp, platformActionListener);
                } else {
                    AppConstant.showToast(activity, R.string.share_tip);
                }
                break;
            case R.id.tv_kakao:  // kakao
                // For Kakao, ImageUtils.saveBitmap saves the bitmap and its URI text is sent as share
                // text. image stays null when the capture failed.
                String image = null;
                if (bmp != null) {
                    // The bitmap is saved before the install check, so the file is written even
                    // when KakaoTalk is missing and share_tip is shown.
                    image = ImageUtils.saveBitmap(activity, bmp);
                }
                if (AppConstant.isAppInstalled(activity, "com.kakao.talk")) {
                    shareTextToKakao(image, platformActionListener);
                } else {
                    AppConstant.showToast(activity, R.string.share_tip);
                }
                break;
            case R.id.tv_tele:    // 电报
                if (AppConstant.isAppInstalled(activity, "org.telegram.messenger")) {
                    // Unlike Kakao, Telegram receives the bitmap directly, with no save to storage
                    // first.
                    shareImageToTelegram(bmp, platformActionListener);
                } else {
                    AppConstant.showToast(activity, R.string.share_tip);
                }
                break;
            case R.id.tv_save:   // 保存
                // Saving needs no installed app and uses no listener, so no toast appears here;
                // the string returned by saveBitmap is not used.
                if (bmp != null) {
                    ImageUtils.saveBitmap(activity, bmp);
                }
                break;
        }

    }
}
