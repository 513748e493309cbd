package com.lanvetec.pro.common;

import android.support.v4.content.LocalBroadcastManager;

import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

import okhttp3.WebSocket;

/**
 * The app as each test starts it: like a new process, with a new default EventBus, local
 * broadcast manager and sockets. The old ones would keep the screens of earlier tests, and a
 * main-thread delivery that Robolectric dropped with the last test's looper would stop every later one.
 */
public class TestCApplication extends CApplication {

    @Override
    public void onCreate() {
        try {
            clear(EventBus.class, "defaultInstance");
            clear(LocalBroadcastManager.class, "mInstance");
            dropSockets();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * Closes the sockets of the last test for good and forgets them, with the activities the
     * last application followed: CApplication then opens new ones, logged in as nobody.
     */
    @SuppressWarnings("unchecked")
    private static void dropSockets() throws ReflectiveOperationException {
        Map<String, WebSocketManager> managers = (Map<String, WebSocketManager>) field(WebSocketHandler.class, "MANAGERS").get(null);
        for (WebSocketManager manager : managers.values()) {
            synchronized (manager) {
                field(WebSocketManager.class, "started").set(manager, false);
                ((List<?>) field(WebSocketManager.class, "listeners").get(manager)).clear();
                WebSocket socket = (WebSocket) field(WebSocketManager.class, "socket").get(manager);
                if (socket != null) {
                    socket.cancel();
                }
            }
        }
        managers.clear();
        field(WebSocketHandler.class, "receiverRegistered").set(null, false);
        field(WebSocketHandler.class, "followingActivities").set(null, false);
        field(WebSocketHandler.class, "startedActivities").set(null, 0);
    }

    private static java.lang.reflect.Field field(Class<?> type, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void clear(Class<?> type, String singleton) throws ReflectiveOperationException {
        field(type, singleton).set(null, null);
    }
}
