/*
 * Draws five stars in a row from a score out of ten: each two points fill one star, and an odd
 * remainder fills the left half of the next. Sizes are given in dp and turned into pixels with the
 * display density. The measured size is the row of stars plus padding. Each star is painted twice,
 * first in a base color and then in the fill color clipped to the filled width.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 评分星级：共 5 颗星，评分（10 分制）每 2 分点亮一颗
 */
public class StarView extends View {

    private static final int STAR_COUNT = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int starSize;
    private int starSpace;
    /**
     * Kept within 0..10 by setStarNum.
     */
    private int starNum = 0;

    public StarView(Context context) {
        super(context);
        init();
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // Defaults are 10 dp stars with 4 dp gaps, truncated to whole pixels.
        starSize = (int) (10 * density);
        starSpace = (int) (4 * density);
    }

    /**
     * @param size  星大小（dp）
     * @param space 星间距（dp）
     */
    public void setStarSzie(int size, int space) {
        float density = getResources().getDisplayMetrics().density;
        starSize = (int) (size * density);
        starSpace = (int) (space * density);
        // requestLayout is needed because the size changes the measured width; invalidate alone
        // would redraw inside the old bounds.
        requestLayout();
        invalidate();
    }

    /**
     * @param num 评分（10 分制）
     */
    public void setStarNum(Integer num) {
        // Example: 7 stays 7, 13 becomes 10, -2 becomes 0, null becomes 0.
        starNum = num == null ? 0 : Math.max(0, Math.min(num, STAR_COUNT * 2));
        invalidate();
    }

    public int getStarNum() {
        return starNum;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example with 10 px stars and 4 px gaps: 5*10 + 4*4 = 66 px wide before padding.
        int width = STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpace + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            // 2 分一颗整星，1 分半颗
            int score = starNum - i * 2;
            mPaint.setColor(0xFFDDDDDD);
            canvas.drawPath(starPath(left, top), mPaint);
            // Example: starNum 7 gives scores 7, 5, 3, 1, -1, so three full stars, one half star
            // and one empty star.
            if (score > 0) {
                mPaint.setColor(0xFFFFB400);
                canvas.save();
                // Clipping to half the square leaves only the left half of the star path painted.
                canvas.clipRect(left, top, left + (score >= 2 ? starSize : starSize / 2f), top + starSize);
                canvas.drawPath(starPath(left, top), mPaint);
                canvas.restore();
            }
            left += starSize + starSpace;
        }
    }

    private Path starPath(float left, float top) {
        Path path = new Path();
        float r = starSize / 2f;
        float cx = left + r;
        float cy = top + r;
        float inner = r * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart alternate between outer radius r and inner radius 0.4r,
            // starting at -π/2 so the first tip points straight up.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
