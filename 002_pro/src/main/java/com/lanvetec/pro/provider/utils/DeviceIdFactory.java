/*
 * The id is read or created once, in the constructor, then cached in a lazily built singleton.
 * getInstance is synchronized, so concurrent first calls build one instance and store one UUID.
 */
package com.lanvetec.pro.provider.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** A random id made on first use and kept in the app's preferences, so it stays stable. */
public class DeviceIdFactory {

    private static final String PREFS = "device_id";
    private static final String KEY = "device_id";

    private static DeviceIdFactory instance;

    private final String deviceId;

    private DeviceIdFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes asynchronously. The id is used at once from memory, so nothing waits
            // for the disk write.
            prefs.edit().putString(KEY, id).apply();
        }
        deviceId = id;
    }

    public static synchronized DeviceIdFactory getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdFactory(context.getApplicationContext());
        }
        return instance;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
