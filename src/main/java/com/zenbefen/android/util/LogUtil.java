/*
 * Thin wrappers over android.util.Log. The one-argument forms log under the fixed tag "LogUtil".
 * String.valueOf turns a null message into the text "null", so Log never receives null.
 */
package com.zenbefen.android.util;

import android.util.Log;

/**
 * 日志输出，未给 tag 时使用统一的 TAG
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Writes at verbose level.
     */
    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
