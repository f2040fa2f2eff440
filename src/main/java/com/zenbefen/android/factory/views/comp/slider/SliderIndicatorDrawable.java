/*
 * Builds page indicator shapes for sliders: a filled oval and an outlined oval with a transparent
 * fill, both 6 dp square. The caller supplies the color, and each call returns a new drawable.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zenbefen.android.factory.util.Util;

/**
 * 轮播页码指示点：实心圆点与空心圆圈
 */
public class SliderIndicatorDrawable {

    private static final int SIZE_DP = 6;

    public static Drawable getDotDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(Util.toDip(SIZE_DP), Util.toDip(SIZE_DP));
        return drawable;
    }

    public static Drawable getCircleDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(0x00000000);
        // The stroke is at least 1 px, so the outline stays visible even when 1 dp rounds down to
        // 0.
        drawable.setStroke(Math.max(1, Util.toDip(1)), color);
        drawable.setSize(Util.toDip(SIZE_DP), Util.toDip(SIZE_DP));
        return drawable;
    }
}
