/*
 * Keeps the application context in a static field so code without a Context can reach it. init
 * must run before any getAppContext call, which otherwise throws NullPointerException.
 */
package com.lanvetec.pro.custom.utils;

import android.annotation.SuppressLint;
import android.content.Context;

public final class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void init(Context context) {
        // The application context is stored rather than the passed one, so no Activity is kept
        // alive by the static field.
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        if (appContext != null) {
            return appContext;
        } else {
            throw new NullPointerException("should be initialized in application");
        }
    }
}
