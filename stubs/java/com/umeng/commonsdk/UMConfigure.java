// Stand-in for Umeng common SDK (com.umeng.commonsdk.UMConfigure): records the set-up; there is
// no analytics service behind it (see MobclickAgent).
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init " + context.getPackageName() + " device type " + deviceType);
    }

    public static void setProcessEvent(boolean enabled) {
        Log.d("UMConfigure", "process events " + enabled);
    }
}
