/*
 * Reads this app's own package info and falls back to neutral values when it cannot be found: 0
 * for the code and "0" for the name.
 */
package com.lanvetec.pro.provider.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppTools {

    private AppTools() {
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The version name, digits and dots such as "1.2.3"; "0" when it cannot be read. */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A missing versionName is treated like missing package info, so callers never get null.
        return info == null || info.versionName == null ? "0" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Returns null instead of throwing, so both getters can choose their fallback.
            return null;
        }
    }
}
