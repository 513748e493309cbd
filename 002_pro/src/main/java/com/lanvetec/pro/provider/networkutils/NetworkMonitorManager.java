/*
 * A single instance registers one default-network callback in init and turns each onAvailable or
 * onLost into a NetworkType. Delivery is posted to the main looper, where each registered object
 * is scanned by reflection for public methods annotated with the matching type. release
 * unregisters the callback and drops every target, after which init can register again.
 */
package com.lanvetec.pro.provider.networkutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Watches connectivity and calls the @NetworkMonitor methods of the registered objects on the
 * main thread when the network is gained or lost.
 */
public class NetworkMonitorManager {

    private static final NetworkMonitorManager INSTANCE = new NetworkMonitorManager();

    private final List<Object> targets = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ConnectivityManager connectivityManager;

    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            post(NetworkType.CONNECTED);
        }

        @Override
        public void onLost(Network network) {
            post(NetworkType.DISCONNECTED);
        }
    };

    private NetworkMonitorManager() {
    }

    public static NetworkMonitorManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // While a callback is registered, a second init returns early, so the callback is never
        // registered twice.
        if (connectivityManager != null) {
            return;
        }
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            connectivityManager.registerDefaultNetworkCallback(callback);
        }
    }

    public void release() {
        if (connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(callback);
            // Cleared so that a later init registers afresh.
            connectivityManager = null;
        }
        targets.clear();
    }

    public void register(Object target) {
        // Duplicates are skipped, so an object registered twice still gets each event once.
        // contains compares with equals.
        if (!targets.contains(target)) {
            targets.add(target);
        }
    }

    public void unregister(Object target) {
        targets.remove(target);
    }

    private void post(final NetworkType type) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterating a copy means a handler that registers or unregisters during delivery
                // causes no ConcurrentModificationException.
                for (Object target : new ArrayList<>(targets)) {
                    deliver(target, type);
                }
            }
        });
    }

    private static void deliver(Object target, NetworkType type) {
        // getMethods returns public methods only, inherited ones included, so an annotated private
        // method is never called.
        for (Method method : target.getClass().getMethods()) {
            NetworkMonitor monitor = method.getAnnotation(NetworkMonitor.class);
            if (monitor == null || monitor.type() != type) {
                continue;
            }
            try {
                // A method with any parameters is invoked with the type as its single argument. A
                // mismatched signature throws, and the exception is caught below.
                if (method.getParameterTypes().length == 0) {
                    method.invoke(target);
                } else {
                    method.invoke(target, type);
                }
            } catch (Exception e) {
                // A failing handler is only printed, so the remaining methods and targets still
                // receive the event.
                e.printStackTrace();
            }
        }
    }
}
