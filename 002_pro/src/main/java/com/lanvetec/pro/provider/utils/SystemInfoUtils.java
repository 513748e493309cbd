/*
 * Reads device brand, model and active network type and packs them with a channel string into one
 * semicolon-separated line.
 */
package com.lanvetec.pro.provider.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public final class SystemInfoUtils {

    private SystemInfoUtils() {

    }

    public final class CommonConsts {
    }

    public static String getDeviceInfo(Context context, String channel) {
        // Every field, including the last, ends with ";", e.g. channel "c1" with no active network
        // gives "c1;<brand>;<model>;;".
        return channel + ";" + getBrand() + ";" + getModel() + ";"
                + getNetworkType(context) + ";";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network an empty string is returned, so it leaves an empty field in
        // getDeviceInfo.
        if (networkInfo == null) {
            return "";
        }
        return networkInfo.getTypeName();
    }

    public static String getBrand() {
        return Build.BRAND;
    }
}
