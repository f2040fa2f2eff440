/*
 * A process-wide singleton wrapping one private SharedPreferences file for audio playback state,
 * with typed get and put helpers.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 音频播放状态（播放地址、名称、进度、状态等）的独立存储
 */
public class AudioSharedPreference {

    private static final String NAME = "audio_preference";
    private static AudioSharedPreference instance;
    private SharedPreferences preferences;

    private AudioSharedPreference(Context context) {
        // The application context is kept so the singleton holds no activity; the context passed
        // to later getInstance calls is ignored.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AudioSharedPreference getInstance(Context context) {
        if (instance == null) {
            instance = new AudioSharedPreference(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but the new value is readable from this instance
        // at once.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
