/*
 * Builds a SpannableString with one foreground-colour range.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文字部分着色
 */
public class SpannableStringUtil {

    /**
     * 给 [start, end) 范围的文字设置颜色
     */
    public static SpannableString addColor(Context context, String text, int start, int end, int color) {
        // null text becomes an empty string.
        SpannableString spannableString = new SpannableString(text == null ? "" : text);
        int length = spannableString.length();
        // Invalid or empty ranges are ignored and the text is returned without colour; for
        // example, start 2 and end 5 on a 4-character text add no span.
        if (start >= 0 && start < end && end <= length) {
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
