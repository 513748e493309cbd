package com.lanvetec.pro.common;

import android.support.v4.content.LocalBroadcastManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The app as each test starts it: like a new process, with a new default EventBus and local
 * broadcast manager. The old ones would keep the screens of earlier tests, and a main-thread
 * delivery that Robolectric dropped with the last test's looper would stop every later one.
 */
public class TestCApplication extends CApplication {

    @Override
    public void onCreate() {
        try {
            clear(EventBus.class, "defaultInstance");
            clear(LocalBroadcastManager.class, "mInstance");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void clear(Class<?> type, String singleton) throws ReflectiveOperationException {
        java.lang.reflect.Field instance = type.getDeclaredField(singleton);
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
