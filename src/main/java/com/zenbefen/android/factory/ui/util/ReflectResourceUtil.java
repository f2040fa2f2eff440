/*
 * Looks up a drawable id by name in the app's own package, giving 0 for a null context, an empty
 * name or a name that does not exist.
 */
package com.zenbefen.android.factory.ui.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 按名称查找资源 id，找不到时返回 0
 */
public class ReflectResourceUtil {

    public static int getDrawableId(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
