/*
 * A text label with its own paint, drawn at a baseline position in view coordinates. drawText maps
 * that position and size back through an image-to-view matrix to paint the label onto the full
 * image.
 */
package com.zenbefen.android.factory.pictureedit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * 一段文字标注：内容、字体、在视图上的基线位置和字号
 */
public class TextItem {

    public String text;
    public float x;
    public float y;
    public Paint paint;

    public TextItem(Typeface typeface, String text, float x, float y, float textSize) {
        this.text = text;
        this.x = x;
        this.y = y;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        paint.setTextSize(textSize);
    }

    /**
     * 视图坐标 (px, py) 是否落在文字上
     */
    public boolean contains(float px, float py) {
        float width = paint.measureText(text);
        // The box spans the measured width from x, and from the ascent (negative) above the
        // baseline down to the descent below it.
        return px >= x && px <= x + width && py <= y + paint.descent() && py >= y + paint.ascent();
    }

    public void draw(Canvas canvas) {
        canvas.drawText(text, x, y, paint);
    }

    /**
     * 画到原图上：touchMatrix 为图片像素到视图坐标的变换，这里反算到图片坐标并按比例放大字号
     */
    public void drawText(Canvas canvas, Matrix touchMatrix) {
        Matrix inverse = new Matrix();
        // If the matrix cannot be inverted, the identity is used, drawing at view position and
        // size.
        if (!touchMatrix.invert(inverse)) {
            inverse.reset();
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The length of a mapped unit radius gives the scale. Example: an image shown at 0.5 with
        // no offset gives an inverse of 2, so a 36 px label at view (100, 200) is drawn 72 px at
        // image (200, 400).
        float scale = inverse.mapRadius(1f);
        // The copy keeps typeface, colour and shadow; only the size is changed.
        Paint imagePaint = new Paint(paint);
        imagePaint.setTextSize(paint.getTextSize() * scale);
        canvas.drawText(text, point[0], point[1], imagePaint);
    }
}
