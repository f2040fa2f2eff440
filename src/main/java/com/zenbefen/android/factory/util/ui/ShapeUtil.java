/*
 * Builds backgrounds and text colors in code on top of the inherited getDrawable overloads: a
 * transparent rounded outline, a filled rounded shape, and a two-color state list for tab text.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成的背景与文字颜色；圆角填充背景见 com.zenbefen.android.util.ShapeUtil
 */
public class ShapeUtil extends com.zenbefen.android.util.ShapeUtil {

    /**
     * 透明填充、宽 strokeWidth（px）颜色 color 的描边、圆角 radius（px）
     */
    public static GradientDrawable getDrawable(int color, int strokeWidth, int radius) {
        return getDrawable(radius, Color.TRANSPARENT, strokeWidth, color);
    }

    public static GradientDrawable getShapeBg(int color, int radius) {
        return getDrawable(radius, color);
    }

    /**
     * 选中时 checkedColor，否则 uncheckedColor
     */
    public static ColorStateList getTabTextColor(int uncheckedColor, int checkedColor) {
        // A ColorStateList uses the first spec that matches, so selected or checked gives
        // checkedColor, and the empty spec at the end catches every other state.
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {android.R.attr.state_checked}, {}},
                new int[]{checkedColor, checkedColor, uncheckedColor});
    }
}
