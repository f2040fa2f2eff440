/*
 * Decodes images from byte arrays and drawable resources at full size, with no sampling.
 * BitmapFactory returns null when the data cannot be decoded.
 */
package com.zenbefen.android.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片字节、资源与 Bitmap 之间的转换
 */
public class ImageUtils {

    /**
     * 空数组或无法解码时返回 null
     */
    public static Bitmap bytes2Bitmap(byte[] b) {
        if (b == null || b.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    public static Bitmap getBitMapFromResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
