/*
 * Reads string resources. The one-argument form uses the Context saved by CoreUtils.init, so it
 * needs init to have run first.
 */
package com.zenbefen.android.util;

import android.content.Context;

/**
 * 读取字符串资源，未传 Context 时用 CoreUtils 保存的 Application
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return getString(CoreUtils.getContext(), resId);
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
