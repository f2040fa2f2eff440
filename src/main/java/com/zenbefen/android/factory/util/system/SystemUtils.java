/*
 * Detects MIUI by reading a system property through reflection on android.os.SystemProperties,
 * which is not part of the public SDK.
 */
package com.zenbefen.android.factory.util.system;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 系统（ROM）相关判断
 */
public class SystemUtils {

    /**
     * 是否为小米 MIUI 系统：MIUI 会设置 ro.miui.ui.version.name
     */
    public static boolean isMIUI() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // The empty default is returned when the property is unset. Any reflection failure
            // also yields an empty string, so isMIUI then reports false.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
