/*
 * An ImageView that catches runtime exceptions thrown while drawing. It logs the stack trace and
 * leaves that frame without its image instead of letting the exception propagate.
 */
package com.zenbefen.android.factory.ui.views.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 应用内的图片视图：图片已被回收时不再绘制，避免崩溃
 */
public class HogeImageView extends ImageView {

    public HogeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            // "Canvas: trying to use a recycled bitmap"
            e.printStackTrace();
        }
    }
}
