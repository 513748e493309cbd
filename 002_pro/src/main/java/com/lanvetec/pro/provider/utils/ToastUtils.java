/*
 * Shows short messages from string resources or text through the com.hjq.toast library, without
 * building Android Toast objects here.
 */
package com.lanvetec.pro.provider.utils;

import android.content.Context;

public class ToastUtils {

    private ToastUtils() {
        throw new AssertionError();
    }

    public static void showToastResource(Context con, int resID) {
        // A null context returns silently, because the resource lookup below needs a context.
        if (con == null) {
            return;
        }

        showToastText(con, con.getResources().getString(resID));
    }

    public static void showToastResourceWithDuration(Context con, int resID, int duration) {
        // Only resID reaches the library call; con and duration are not passed on.
        com.hjq.toast.ToastUtils.show(resID);
    }

    public static void showToastText(Context con, CharSequence text) {
        com.hjq.toast.ToastUtils.show(text);
    }
}
