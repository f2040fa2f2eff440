/*
 * Adds zoom and pan to an ImageView by drawing it through the product of a fit-to-view base matrix
 * and a gesture matrix. Touch events go to both a ScaleGestureDetector for pinches and a
 * GestureDetector for taps, double taps and scrolls. Each gesture edits mSuppMatrix and then calls
 * checkAndDisplayMatrix, which pulls the image back into bounds and pushes the combined matrix to
 * the view. Layout changes and update rebuild the base matrix, and touch handling tells the parent
 * when to keep or release drags.
 */
package com.zenbefen.android.widget.fimg.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给 ImageView 加上双指缩放、双击放大/还原、放大后拖动和单击回调。
 * 图片先按 fitCenter 放入视图（基础矩阵），手势改变的是叠加在其上的缩放平移矩阵；
 * 未放大或已拖到边缘时把横向滑动让给外层（如 ViewPager）。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Scales are relative to the fitted size: 1 means the whole image fits, and 3 means three
     * times that.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Holds only scales and translations from gestures and bounds checks, applied after
     * mBaseMatrix.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch matrix reused by getDrawMatrix; its contents change on every call.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Shared result of getDisplayRect, overwritten on each call, so callers that need an earlier
     * value must copy it.
     */
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private OnViewTapListener mViewTapListener;

    public interface OnViewTapListener {
        /**
         * x、y 为单击点在视图中的坐标
         */
        void onViewTap(View view, float x, float y);
    }

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mImageView.setOnTouchListener(this);
        mImageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // A NaN or infinite factor would corrupt the matrix, so the event is ignored.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                // 限制在 [MIN_SCALE, MAX_SCALE] 内
                float target = Math.max(MIN_SCALE, Math.min(scale * factor, MAX_SCALE));
                // Example: at scale 2.5 with factor 1.5, the target 3.75 clamps to 3, so the
                // matrix scales by 1.2 about the fingers' focus point.
                mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                checkAndDisplayMatrix();
                return true;
            }
        });
        // 双击由 onDoubleTap 处理，关闭“双击后拖动”缩放
        mScaleDetector.setQuickScaleEnabled(false);
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouch return true, so the view keeps receiving
                // the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout passes without a second tap.
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 未放大时放大到 MID_SCALE，否则还原
                float scale = getScale();
                // The 0.01 margin treats a scale just under 2 as already zoomed: 1.0 goes to 2.0,
                // while 1.995 or 3.0 go back to 1.0.
                float target = scale < MID_SCALE - 0.01f ? MID_SCALE : MIN_SCALE;
                mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // During a pinch the scale detector already moves the image, so scroll deltas are
                // skipped.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // Copied because getDisplayRect returns the shared mDisplayRect, which the next
                // call overwrites.
                RectF before = new RectF(getDisplayRect());
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                // 横向已拖不动（到边缘或未放大）时让外层接手
                if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(getDisplayRect().left - before.left) < 0.5f) {
                    // At scale 1 with the image no wider than the view, checkAndDisplayMatrix
                    // recenters it, so left stays put and a horizontal swipe passes to the parent.
                    requestParentDisallowIntercept(false);
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    /**
     * 当前相对 fitCenter 的缩放倍数
     */
    public float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        // Length of the first column of mSuppMatrix; with only scales and translations applied,
        // the skew term is 0 and this equals the x scale, which is 1 after a reset.
        return (float) Math.sqrt(mMatrixValues[Matrix.MSCALE_X] * mMatrixValues[Matrix.MSCALE_X]
                + mMatrixValues[Matrix.MSKEW_Y] * mMatrixValues[Matrix.MSKEW_Y]);
    }

    /**
     * 图片或视图尺寸变化后重新按 fitCenter 放置并还原缩放
     */
    public void update() {
        updateBaseMatrix();
        // Unlike onLayoutChange, this also drops the user's zoom and pan.
        mSuppMatrix.reset();
        checkAndDisplayMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // With no drawable, the event is not consumed and the view acts as a plain ImageView.
        if (mImageView.getDrawable() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 已放大时先由自己处理拖动
                requestParentDisallowIntercept(getScale() > MIN_SCALE);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch, which the parent must not take.
                requestParentDisallowIntercept(true);
                break;
            default:
                break;
        }
        // Both detectors see every event. The scale detector runs first, so isInProgress is
        // current when onScroll checks it. The gesture detector is called even when the scale
        // detector already handled the event.
        boolean handled = mScaleDetector.onTouchEvent(ev);
        handled = mGestureDetector.onTouchEvent(ev) || handled;
        return handled;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a real change of bounds refits the image; the gesture matrix is kept and then
        // bounds-checked against the new size.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updateBaseMatrix();
            checkAndDisplayMatrix();
        }
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = mImageView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        Drawable d = mImageView.getDrawable();
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        // Until layout gives a size, or while no drawable with a known size is set, the base
        // matrix stays identity.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // Example: a 400×200 image in a 1000×1000 content area scales by 2.5 to 1000×500 and moves
        // down 250 to be centered.
        mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            mDisplayRect.setEmpty();
            return mDisplayRect;
        }
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable's bounds through the base and gesture matrices into view content
        // coordinates.
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the gesture matrix after the base matrix, so zoom and pan act in view
        // coordinates.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /**
     * 拉回越界的平移：图片比视图小时居中，比视图大时不留空白
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        float deltaX = 0, deltaY = 0;
        // Example with viewHeight 1000: a 600-high rect at top 100 moves down 100 to sit centered
        // at 200, and a 1500-high rect at top 50 moves up 50 to close the gap.
        if (rect.height() <= viewHeight) {
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        if (rect.width() <= viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }
        // The correction goes into mSuppMatrix, so later gestures start from the in-bounds
        // position.
        mSuppMatrix.postTranslate(deltaX, deltaY);
        // The only place the view's image matrix is set.
        mImageView.setImageMatrix(getDrawMatrix());
    }
}
