/*
 * Paints the ImageView's drawable as a centre-cropped circle, with an optional inner border ring
 * and a semi-transparent outer ring, and can spin the whole view with an infinite rotation
 * animator. onDraw converts the drawable to a bitmap and sizes the circle from the smaller side
 * minus both border widths. It then draws the image, followed by the rings. The border setters
 * only store values and invalidate. setAnimation creates or discards the animator, while pause and
 * resume act on whichever one exists.
 */
package com.zenbefen.android.factory.ui.views.imageview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 圆形图片，可带内外两圈边框；setAnimation(true) 后图片匀速旋转（音频播放时的唱片效果）
 */
public class CircleImageView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    private int mBorderWidth = 0;
    private int mBorderColor = 0xFFFFFFFF;
    private int mBorderWidth2 = 0;
    private int mBorderColor2 = 0xFFFFFFFF;

    private ObjectAnimator mRotateAnimator;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBorderWidth(int borderWidth) {
        this.mBorderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.mBorderColor = borderColor;
        invalidate();
    }

    /**
     * 外圈边框宽度
     */
    public void setBorderWidth2(int borderWidth2) {
        this.mBorderWidth2 = borderWidth2;
        invalidate();
    }

    public void setBorderColor2(int borderColor2) {
        this.mBorderColor2 = borderColor2;
        invalidate();
    }

    /**
     * 开启旋转动画（开启后立即转动）
     */
    public void setAnimation(boolean animation) {
        if (animation) {
            if (mRotateAnimator == null) {
                // Animates the view's rotation property, so the borders spin with the image. One
                // turn takes 20 seconds at constant speed and repeats forever.
                mRotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
                mRotateAnimator.setDuration(20000);
                mRotateAnimator.setInterpolator(new LinearInterpolator());
                mRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            }
            if (!mRotateAnimator.isStarted()) {
                mRotateAnimator.start();
            }
        } else if (mRotateAnimator != null) {
            // Discarding the animator and resetting rotation means a later setAnimation(true)
            // starts again from zero degrees.
            mRotateAnimator.cancel();
            mRotateAnimator = null;
            setRotation(0);
        }
    }

    public void pause() {
        if (mRotateAnimator != null) {
            mRotateAnimator.pause();
        }
    }

    public void resume() {
        if (mRotateAnimator != null) {
            if (mRotateAnimator.isPaused()) {
                mRotateAnimator.resume();
            } else if (!mRotateAnimator.isStarted()) {
                mRotateAnimator.start();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        if (drawable == null || width == 0 || height == 0) {
            return;
        }
        Bitmap bitmap = getBitmapFromDrawable(drawable);
        if (bitmap == null) {
            return;
        }
        float cx = width / 2f;
        float cy = height / 2f;
        float outer = Math.min(width, height) / 2f;
        // Example: a 100x80 view with widths 4 and 6 gives an outer radius of 40 and an image
        // radius of 30. The inner ring then spans 30 to 34 and the outer ring 34 to 40.
        float imageRadius = outer - mBorderWidth - mBorderWidth2;

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger of the two ratios makes the bitmap cover the circle's diameter. For example,
        // a 200x100 bitmap in a 60-pixel circle scales by 0.6 to 120x60 and is shifted so its
        // centre sits on the view's centre.
        float scale = Math.max(imageRadius * 2 / bitmap.getWidth(), imageRadius * 2 / bitmap.getHeight());
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, imageRadius, mBitmapPaint);

        mBorderPaint.setStyle(Paint.Style.STROKE);
        if (mBorderWidth > 0) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // The stroke is centred on its radius, so adding half the width lays the ring just
            // outside the image.
            canvas.drawCircle(cx, cy, imageRadius + mBorderWidth / 2f, mBorderPaint);
        }
        if (mBorderWidth2 > 0) {
            mBorderPaint.setColor(mBorderColor2);
            mBorderPaint.setStrokeWidth(mBorderWidth2);
            // Set after setColor, this alpha replaces the alpha of mBorderColor2; the next
            // setColor call resets it.
            mBorderPaint.setAlpha(0x66);
            canvas.drawCircle(cx, cy, outer - mBorderWidth2 / 2f, mBorderPaint);
        }
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a bitmap are rasterized at their intrinsic size, raised to at least 2
        // pixels since intrinsic sizes can be -1. An out-of-memory failure returns null, and
        // onDraw then draws nothing.
        int w = Math.max(drawable.getIntrinsicWidth(), 2);
        int h = Math.max(drawable.getIntrinsicHeight(), 2);
        try {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
