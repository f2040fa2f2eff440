/*
 * A VideoView whose measured size can be pinned. setDimensions stores a width and height and
 * requests layout, and onMeasure then reports exactly that size instead of the size VideoView
 * works out itself. setVideoSize also writes the same values into the layout params when the view
 * has any.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * 可指定显示尺寸的 VideoView（广告视频按播放器大小铺放）
 */
public class MyVideoView extends VideoView {

    private int mForceWidth = 0;
    private int mForceHeight = 0;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 按视频比例设定测量尺寸
     */
    public void setDimensions(int width, int height) {
        this.mForceWidth = width;
        this.mForceHeight = height;
        requestLayout();
    }

    /**
     * 设定视图大小
     */
    public void setVideoSize(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
        setDimensions(width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both values must be positive to take effect; passing 0 for either restores the normal
        // measurement.
        if (mForceWidth > 0 && mForceHeight > 0) {
            setMeasuredDimension(mForceWidth, mForceHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
