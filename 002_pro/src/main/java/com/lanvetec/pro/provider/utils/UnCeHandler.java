package com.lanvetec.pro.provider.utils;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.lanvetec.pro.AppStart;
import com.lanvetec.pro.common.CApplication;

/**
 * Set as the default handler; after any non-null throwable it restarts the app at AppStart.
 */
public class UnCeHandler implements Thread.UncaughtExceptionHandler {

    // error handler
    private Thread.UncaughtExceptionHandler defaultHandler;

    CApplication application;

    public UnCeHandler(CApplication application) {
        this.application = application;
        // Captures whichever default handler is installed at construction time. Build this before
        // installing it, or it would capture itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Custom error handling
     *
     * @param e
     * @return true: already processed abnormal situation; false: not processed;
     */
    private boolean handleException(Throwable e) {
        // Only null gives false, so the previous handler runs only for a null throwable. Every
        // real throwable takes the restart path.
        if (e == null) {
            return false;
        }
        // The new thread prepares its own Looper and asks it to quit, so the loop ends by itself.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Looper.myLooper().quit();
                Looper.loop();
            }
        }.start();

        return true;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // One-second pause before the restart. An interrupt only logs it and cuts the wait
                // short.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("CatchExcep", "error : ", e);
            }
            Intent intent = new Intent(application.getApplicationContext(), AppStart.class);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.getApplicationContext().startActivity(intent);

            // Open activities are finished only after the AppStart launch has been requested.
            application.finishAllActivities();
        }
    }
}
