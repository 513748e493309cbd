/*
 * Reads and writes typed values in private SharedPreferences files taken from the application
 * context, so a caller needs no context of its own. Each instance wraps one store. Writes go
 * through apply, so a value can be read back from the same store at once while the disk write
 * finishes in the background. Lists are kept as one JSON string through Gson.
 */
package com.lanvetec.pro.provider.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanvetec.pro.common.CApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SharedPreferences wrapper: getInstance() is the app's default store, getInstance(name) a
 * named store. Missing values read as "", false, 0.
 */
public final class SPUtils {

    /** The default store's file name. */
    public static final String DEFAULT_NAME = "lanvetec_sp";

    /**
     * One Gson, shared by every instance, serializes lists for putList and getList.
     */
    private static final Gson GSON = new Gson();

    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    /** The context keeps one SharedPreferences per name, so each call reads the same store. */
    public static SPUtils getInstance(String spName) {
        return new SPUtils(CApplication.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE));
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    public float getFloat(String key) {
        return sp.getFloat(key, 0f);
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    /** A list stored by putList, as a JSON array; empty when missing or unreadable. */
    public <T> List<T> getList(String key, Class<T> cls) {
        List<T> list = new ArrayList<>();
        String json = sp.getString(key, "");
        if (json.isEmpty()) {
            return list;
        }
        try {
            // A stored value that is not a JSON array throws here and the list comes back empty;
            // this includes the "null" text that putList writes for a null list.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement element : array) {
                // Each element is read with cls because a generic List type is erased at runtime;
                // reading the whole array as a List would give Gson's untyped maps instead of T.
                list.add(GSON.fromJson(element, cls));
            }
        } catch (RuntimeException e) {
            // Elements read before a failing one stay in the returned list.
            e.printStackTrace();
        }
        return list;
    }

    public <T> void putList(String key, List<T> list) {
        put(key, GSON.toJson(list));
    }

    public void put(String key, String value) {
        // apply updates the in-memory store at once and writes to disk asynchronously, without
        // reporting a failed write.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
