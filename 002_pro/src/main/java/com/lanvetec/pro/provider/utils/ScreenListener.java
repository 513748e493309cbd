/*
 * Forwards the system's screen-on, screen-off and unlock broadcasts to a single listener. They
 * arrive through one receiver, registered on the first setListener call.
 */
package com.lanvetec.pro.provider.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Reports the screen going on and off and the user unlocking it. */
public class ScreenListener {

    private final Context context;

    private ScreenStateListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while no listener is held are dropped.
            if (listener == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent();
            }
        }
    };

    public ScreenListener(Context context) {
        this.context = context;
    }

    public void setListener(ScreenStateListener listener) {
        // Registering only while no listener is held keeps a second call from adding the receiver
        // again; that call just swaps the listener.
        if (this.listener == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // These screen broadcasts reach only receivers registered at runtime, so the receiver
            // is registered here in code.
            context.registerReceiver(receiver, filter);
        }
        this.listener = listener;
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
