/*
 * One bitmap placed on the view by its own matrix; the constructor centres it on a point, draw
 * paints it through that matrix and contains hit-tests against it.
 */
package com.zenbefen.android.factory.pictureedit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 一张贴图：图片、在视图上的变换矩阵和图片区域
 */
public class StickerItem {

    public Bitmap bitmap;
    public Matrix matrix;
    public Rect srcRect;

    public StickerItem(Bitmap bitmap, float centerX, float centerY) {
        this.bitmap = bitmap;
        this.srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        this.matrix = new Matrix();
        // Example: a 200x100 bitmap centred on (540, 960) is translated to (440, 910).
        matrix.postTranslate(centerX - bitmap.getWidth() / 2f, centerY - bitmap.getHeight() / 2f);
    }

    /**
     * 视图坐标 (x, y) 是否落在贴图上
     */
    public boolean contains(float x, float y) {
        RectF rect = new RectF(srcRect);
        // The hit test uses the axis-aligned bounds of the mapped rectangle.
        matrix.mapRect(rect);
        return rect.contains(x, y);
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
