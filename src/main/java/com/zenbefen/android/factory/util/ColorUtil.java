/*
 * Converts a color string to an int by delegating to ConfigureUtils.parseColor.
 */
package com.zenbefen.android.factory.util;

/**
 * 颜色字符串转颜色值
 */
public class ColorUtil {

    public static int getColor(String color) {
        return ConfigureUtils.parseColor(color);
    }
}
