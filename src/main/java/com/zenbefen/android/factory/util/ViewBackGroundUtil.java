/*
 * Builds rounded-rectangle GradientDrawables in code; the alpha overload builds the same shape
 * first and then sets its alpha.
 */
package com.zenbefen.android.factory.util;

import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成的圆角矩形背景
 */
public class ViewBackGroundUtil {

    /**
     * @param radius      圆角
     * @param fillColor   填充色
     * @param strokeWidth 描边宽度，0 为不描边
     * @param strokeColor 描边颜色
     */
    public static GradientDrawable myCustomShape(int radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        // A width of zero or less skips the stroke, and strokeColor is then ignored.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /**
     * @param alpha 填充透明度 0~1
     */
    public static GradientDrawable myCustomShape(int radius, int fillColor, double alpha, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = myCustomShape(radius, fillColor, strokeWidth, strokeColor);
        // Alpha is clamped to 0..1 and then scaled and truncated. For example, 0.5 gives 127
        // (127.5 cut down), 1.7 gives 255 and -0.2 gives 0.
        drawable.setAlpha((int) (Math.max(0, Math.min(alpha, 1.0)) * 255));
        return drawable;
    }
}
