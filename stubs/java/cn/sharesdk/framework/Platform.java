// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): sharing goes to the platform's own app
// through an ACTION_SEND intent, and the given listener hears whether it could be handed over.
// Sign-in is the platform's: authorize() asks its app with an intent of action
// cn.sharesdk.framework.AUTHORIZE (extra "platform") and waits for the app's answer, a broadcast
// cn.sharesdk.framework.AUTHORIZED with "platform" and the signed-in "token", or "error".
package cn.sharesdk.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.mob.MobSDK;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    /** Waits for the platform app's answer to authorize(). */
    private BroadcastReceiver pendingSignIn;

    Platform(String name) {
        this.name = name;
    }

    public static class ShareParams {

        private int shareType = SHARE_TEXT;
        private String title;
        private String text;
        private String url;
        private String imageUrl;
        private Bitmap imageData;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        // Only a non-empty token counts; this stub keeps no expiry time, which ShareSDK also
        // checks.
        return db.getToken() != null && !db.getToken().isEmpty();
    }

    public void removeAccount(boolean removeCookie) {
        // removeCookie is ignored here and only the token is cleared, while ShareSDK also removes
        // the platform's cookies when it is true.
        db.setToken(null);
    }

    public void authorize() {
        final Context context = MobSDK.getContext();
        if (context == null) {
            report(ACTION_AUTHORIZING, new IllegalStateException("MobSDK.init was not called"));
            return;
        }
        if (pendingSignIn != null) {
            context.unregisterReceiver(pendingSignIn);
        }
        pendingSignIn = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiver, Intent answer) {
                if (!name.equals(answer.getStringExtra("platform"))) {
                    return;
                }
                context.unregisterReceiver(this);
                pendingSignIn = null;
                String token = answer.getStringExtra("token");
                // A cancelled sign-in also comes back without a token and goes to onError; this
                // stub never calls onCancel, which ShareSDK uses when the user cancels.
                if (token == null || token.isEmpty()) {
                    report(ACTION_AUTHORIZING, new IllegalStateException(name + " sign-in failed: " + answer.getStringExtra("error")));
                } else {
                    db.setToken(token);
                    report(ACTION_AUTHORIZING, null);
                }
            }
        };
        context.registerReceiver(pendingSignIn, new IntentFilter("cn.sharesdk.framework.AUTHORIZED"));
        try {
            context.startActivity(new Intent("cn.sharesdk.framework.AUTHORIZE").setPackage(packageOf(name))
                    .putExtra("platform", name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) {
            context.unregisterReceiver(pendingSignIn);
            pendingSignIn = null;
            report(ACTION_AUTHORIZING, e);
        }
    }

    public void share(ShareParams params) {
        Context context = MobSDK.getContext();
        if (context == null) {
            report(ACTION_SHARE, new IllegalStateException("MobSDK.init was not called"));
            return;
        }
        String packageName = packageOf(name);
        if (packageName == null || context.getPackageManager().getLaunchIntentForPackage(packageName) == null) {
            report(ACTION_SHARE, new IllegalStateException(name + " is not installed"));
            return;
        }
        StringBuilder text = new StringBuilder();
        // Every part, the image address too, is sent as a line of plain text, so SHARE_WEBPAGE
        // gives no link card and no picture is fetched from imageUrl, as ShareSDK would do.
        for (String part : new String[]{params.title, params.text, params.url, params.imageUrl}) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() == 0 ? "" : "\n").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setType("text/plain");
        try {
            if (params.shareType == SHARE_IMAGE && params.imageData != null) {
                String image = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        params.imageData, name, null);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
                intent.setType("image/*");
            }
            context.startActivity(intent);
        } catch (RuntimeException e) {
            report(ACTION_SHARE, e);
            return;
        }
        report(ACTION_SHARE, null);
    }

    private static String packageOf(String platformName) {
        switch (platformName) {
            case "Wechat":
            case "WechatMoments":
                return "com.tencent.mm";
            case "KakaoTalk":
                return "com.kakao.talk";
            case "Telegram":
                return "org.telegram.messenger";
            case "Facebook":
                return "com.facebook.katana";
            default:
                return null;
        }
    }

    /** Tells the listener, on the main thread: onComplete when error is null, else onError. */
    private void report(final int action, final Throwable error) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    target.onComplete(Platform.this, action, new HashMap<String, Object>());
                } else {
                    target.onError(Platform.this, action, error);
                }
            }
        });
    }
}
