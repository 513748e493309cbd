// Stand-in for hjq ToastUtils (com.hjq.toast.ToastUtils): shows a short Toast from any thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Keeps the Application given to init and shows each text as a short Toast on the main thread,
 * cancelling the previous one.
 */
public final class ToastUtils {

    private static Application application;
    private static Toast toast;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void show(int resId) {
        if (application != null) {
            show(application.getText(resId));
        }
    }

    public static void show(final CharSequence text) {
        if (application == null || text == null || text.length() == 0) {
            return;
        }
        Runnable showToast = new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showToast);
        }
    }
}
