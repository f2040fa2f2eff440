/*
 * Wraps one private preferences file in a lazily built singleton. Java overload resolution on the
 * value or default picks the stored type: put(key, 1) stores an int and get(key, 1L) reads a long.
 * Reading a key stored under another type returns the default instead of throwing.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的 SharedPreferences 存取，单例，按默认值的类型存取 String / boolean / int / long
 */
public class SharedPreferenceService {

    private static final String PREFERENCE_NAME = "shared_preference_service";

    private static SharedPreferenceService mInstance;

    private SharedPreferences preferences;

    /**
     * Uses the application context, so the process-wide singleton holds no Activity.
     */
    private SharedPreferenceService(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two threads cannot build two instances. The context from the first call is
     * the one used; later contexts are ignored.
     */
    public static synchronized SharedPreferenceService getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPreferenceService(context);
        }
        return mInstance;
    }

    public void put(String key, String value) {
        // apply writes to disk in the background and returns at once; reads right after still see
        // the new value in memory.
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * 同一个 key 先后存过不同类型时，类型不符按未存处理，返回默认值
     */
    public String get(String key, String defValue) {
        try {
            return preferences.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public boolean get(String key, boolean defValue) {
        try {
            return preferences.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public int get(String key, int defValue) {
        try {
            return preferences.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public long get(String key, long defValue) {
        try {
            return preferences.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }
}
