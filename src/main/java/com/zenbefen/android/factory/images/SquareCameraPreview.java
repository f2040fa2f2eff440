/*
 * A SurfaceView whose measured height always equals its measured width.
 */
package com.zenbefen.android.factory.images;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 正方形的相机预览（高度等于宽度）
 */
public class SquareCameraPreview extends SurfaceView {

    public SquareCameraPreview(Context context) {
        super(context);
    }

    public SquareCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only the width spec is used, for both sides, and the height spec is ignored: width 1080
        // gives a 1080×1080 view even in a shorter parent.
        setMeasuredDimension(width, width);
    }
}
