/*
 * Zooming and dragging are delegated to a PhotoViewAttacher created in the constructor, which owns
 * the view's touch listener. The caller's OnViewTapListener is kept in this class rather than set
 * on the attacher; the attacher's tap callback calls it and then flips the show/hide state.
 * Setting a new image makes the attacher refit it and drop any zoom.
 */
package com.zenbefen.android.widget.fimg.zoom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.widget.fimg.interfaces.OnImageViewHideListener;
import com.zenbefen.android.widget.fimg.interfaces.OnImageViewShowListener;

/**
 * 可缩放的大图 ImageView。单击时先回调 OnViewTapListener，再在“隐藏周围控件 / 重新显示”之间切换，
 * 分别回调 OnImageViewHideListener 和 OnImageViewShowListener（首次单击为隐藏）
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher mAttacher;
    private PhotoViewAttacher.OnViewTapListener mViewTapListener;
    private OnImageViewShowListener mShowListener;
    private OnImageViewHideListener mHideListener;
    /**
     * Starts true, so the first tap hides; it also flips when no listener is set.
     */
    private boolean isShowing = true;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttacher = new PhotoViewAttacher(this);
        // The attacher reports taps from onSingleTapConfirmed, so the second tap of a double tap
        // zooms instead of toggling.
        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(view, x, y);
                }
                if (isShowing) {
                    isShowing = false;
                    if (mHideListener != null) {
                        mHideListener.hide();
                    }
                } else {
                    isShowing = true;
                    if (mShowListener != null) {
                        mShowListener.show();
                    }
                }
            }
        });
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public void setOnImageViewShowListener(OnImageViewShowListener listener) {
        mShowListener = listener;
    }

    public void setOnImageViewHideListener(OnImageViewHideListener listener) {
        mHideListener = listener;
    }

    /**
     * 缩放由 PhotoViewAttacher 的矩阵完成，始终使用 MATRIX
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // The argument is ignored, so no caller or layout attribute can switch off the matrix
        // drawing the attacher depends on; the attacher's own constructor call ends here too.
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can set a drawable from XML before mAttacher is assigned, which
        // is why the null check is needed.
        if (mAttacher != null) {
            // update refits the new image and resets the zoom to 1.
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}
