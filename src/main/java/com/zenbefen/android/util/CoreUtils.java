/*
 * Holds one static Context, set by init and returned by getContext; getContext returns null until
 * init has run.
 */
package com.zenbefen.android.util;

import android.content.Context;

/**
 * 保存 Application 的 Context，供没有 Context 参数的工具类使用
 */
public class CoreUtils {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }
}
