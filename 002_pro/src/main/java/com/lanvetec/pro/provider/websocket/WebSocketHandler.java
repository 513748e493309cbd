package com.lanvetec.pro.provider.websocket;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's sockets, each registered under a name ("main", "cash", "amm").
 */
public class WebSocketHandler {

    private static final Map<String, WebSocketManager> MANAGERS = new ConcurrentHashMap<>();
    private static boolean receiverRegistered;
    /** False until the activities are followed; until then the app counts as in the foreground. */
    private static volatile boolean followingActivities;
    private static volatile int startedActivities;

    /**
     * Creates the manager for {@code name}; it connects once started. A name already registered
     * keeps its manager, which is returned.
     */
    public static synchronized WebSocketManager init(String name, WebSocketSetting setting) {
        WebSocketManager manager = MANAGERS.get(name);
        if (manager == null) {
            manager = new WebSocketManager(setting);
            MANAGERS.put(name, manager);
        }
        return manager;
    }

    /**
     * The manager registered under {@code name}, or null.
     */
    public static WebSocketManager getWebSocket(String name) {
        return MANAGERS.get(name);
    }

    /**
     * Once per process: reconnects the sockets as soon as the network comes back, and follows the
     * activities so that sockets set to connect only in the foreground close in the background and
     * reconnect on return.
     */
    public static synchronized void registerNetworkChangedReceiver(Context context) {
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        Context app = context.getApplicationContext();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager connectivity =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
                if (network != null && network.isConnected()) {
                    for (WebSocketManager manager : MANAGERS.values()) {
                        manager.connect();
                    }
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (app instanceof Application) {
            followingActivities = true;
            ((Application) app).registerActivityLifecycleCallbacks(new ForegroundTracker());
        }
    }

    static boolean isForeground() {
        return !followingActivities || startedActivities > 0;
    }

    private static class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
            if (startedActivities++ == 0) {
                for (WebSocketManager manager : MANAGERS.values()) {
                    manager.connect();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--startedActivities == 0) {
                for (WebSocketManager manager : MANAGERS.values()) {
                    manager.onBackground();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
