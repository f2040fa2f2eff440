/*
 * Builds rounded-rectangle GradientDrawable backgrounds in code; the stroked variant reuses the
 * plain one and adds a border.
 */
package com.zenbefen.android.util;

import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成的圆角背景
 */
public class ShapeUtil {

    /**
     * 圆角 radius（px）、填充色 color 的矩形
     */
    public static GradientDrawable getDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Radius and stroke width are raw pixels, so dp values need converting first, for example
        // with SizeUtils.dp2px.
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * 同上，再加宽 strokeWidth（px）、颜色 strokeColor 的描边
     */
    public static GradientDrawable getDrawable(int radius, int color, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = getDrawable(radius, color);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
