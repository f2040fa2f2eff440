/*
 * Draws one rounded bar at the bottom of the view and slides it between neighbouring titles. The
 * navigator supplies title and text rects through onPositionDataProvide and then calls
 * onPageScrolled. That method picks edges for the current and next title by mode, interpolates
 * them by the offset, and invalidates. onDraw only paints the stored rect, and the selection and
 * state callbacks are ignored.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * 标题下方的直线指示器，随翻页在相邻标题间平移
 * mode：0 与标题等宽，1 与标题文字等宽，2 固定宽度 lineWidth
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    /**
     * One of the MODE_ constants; any other value behaves like MODE_MATCH_EDGE.
     */
    private int mMode = MODE_MATCH_EDGE;
    /**
     * Gap between the bar's bottom and the view's bottom.
     */
    private float mYOffset;
    private float mLineHeight;
    /**
     * Only used by MODE_EXACTLY.
     */
    private float mLineWidth;
    private float mRoundRadius;
    /**
     * The bar color is picked per position by cycling through this list; with none set, the paint
     * keeps its default color.
     */
    private List<Integer> mColors;
    private List<Rect> mTitleRects;
    private List<Rect> mContentRects;
    private final RectF mLineRect = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        // Defaults are 3dp high and 10dp wide scaled by screen density, e.g. 6px by 20px at
        // density 2.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until onPageScrolled has placed a bar of positive width.
        if (mLineRect.width() > 0) {
            canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitleRects == null || mTitleRects.isEmpty()) {
            return;
        }
        if (mColors != null && mColors.size() > 0) {
            // Cycles colors by page: with three colors, position 4 uses the second one.
            mPaint.setColor(mColors.get(Math.abs(position) % mColors.size()));
        }
        int current = Math.max(0, Math.min(position, mTitleRects.size() - 1));
        int next = Math.min(current + 1, mTitleRects.size() - 1);
        float[] currentEdge = getEdge(current);
        float[] nextEdge = getEdge(next);
        // Edges 0..100 and 100..220 at offset 0.5 give a bar from 50 to 160.
        mLineRect.left = currentEdge[0] + (nextEdge[0] - currentEdge[0]) * positionOffset;
        mLineRect.right = currentEdge[1] + (nextEdge[1] - currentEdge[1]) * positionOffset;
        // Top and bottom come from the current height on every scroll, so a height change shows at
        // the next scroll event.
        mLineRect.top = getHeight() - mLineHeight - mYOffset;
        mLineRect.bottom = getHeight() - mYOffset;
        invalidate();
    }

    private float[] getEdge(int index) {
        Rect title = mTitleRects.get(index);
        // Falls back to the full title width when no text rect exists for this index.
        if (mMode == MODE_WRAP_CONTENT && mContentRects != null && index < mContentRects.size()) {
            Rect content = mContentRects.get(index);
            return new float[]{content.left, content.right};
        } else if (mMode == MODE_EXACTLY) {
            float center = title.exactCenterX();
            // Fixed width centred on the title: centre 60 with width 20 gives 50..70.
            return new float[]{center - mLineWidth / 2, center + mLineWidth / 2};
        }
        return new float[]{title.left, title.right};
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleRects, List<Rect> contentRects) {
        // Lists are kept by reference because the navigator refills them in place.
        mTitleRects = titleRects;
        mContentRects = contentRects;
    }

    public void setColors(Integer... colors) {
        // This and the setters below do not redraw; new values show after the next onPageScrolled.
        mColors = Arrays.asList(colors);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }
}
