/*
 * Shows an image that one finger drags and two fingers pinch-zoom, holding the transform as two
 * matrices. fitCenter builds baseMatrix so the whole drawable fits centred in the view. Gestures
 * pile up in suppMatrix. getImageViewMatrix joins the two, and applyMatrix hands the result to the
 * ImageView after every change. Loading a bitmap clears the gestures, while a size change only
 * refits the base.
 */
package com.zenbefen.android.factory.pictureedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、单指拖动的图片；getImageViewMatrix 为图片像素到视图坐标的当前变换
 */
public class ImageViewTouch extends ImageView {

    /**
     * Fit-and-centre transform; stays identity while the view or the drawable has no size.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User pans and zooms; applied after baseMatrix, so they work in view pixels.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused result of getImageViewMatrix; callers get this same object, so its values change on
     * the next call.
     */
    private final Matrix displayMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public ImageViewTouch(Context context) {
        super(context);
        init(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' focus point, so the spot under the fingers stays in
                // place.
                suppMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        suppMatrix.reset();
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    private void fitCenter() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // Example: a 2160x1440 image in a 1080x1920 view gives min(0.5, 1.33) = 0.5, a
            // 1080x720 result, then a shift of (0, 600) to centre it vertically.
            float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f, (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        setImageMatrix(getImageViewMatrix());
    }

    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after baseMatrix: image pixel, then fitted view position,
        // then user pan and zoom.
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // No pan while pinching or with several fingers down; the last position is still
                // updated below, so the next single-finger move does not jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    suppMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Takes the index of the finger that stays down (two fingers assumed), so dragging
                // resumes from it and not from the lifted finger.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Always true, so this view keeps receiving every event of the gesture.
        return true;
    }
}
