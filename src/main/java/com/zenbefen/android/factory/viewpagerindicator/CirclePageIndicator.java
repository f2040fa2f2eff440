/*
 * Draws one dot per page of the attached ViewPager, centred horizontally, with the current page
 * filled white and the rest grey. Page changes update currentPage and redraw. Adapter data changes
 * re-measure and redraw through the DataSetObserver. Nothing is drawn until setViewPager is
 * called, and nothing is drawn with fewer than two pages.
 */
package com.zenbefen.android.factory.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.util.Util;

/**
 * ViewPager 的圆点指示器：每页一个圆点，当前页实心高亮；只有一页时不画
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pageFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private ViewPager viewPager;
    private int currentPage;
    /**
     * Registered on the pager's adapter, so that a change in the page count re-measures and
     * redraws the dots.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dot radius drives everything else: the dot spacing (three radii) and the measured
        // height.
        radius = Util.toDip(3);
        pageFillPaint.setStyle(Paint.Style.FILL);
        pageFillPaint.setColor(0x66999999);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xffffffff);
    }

    public void setViewPager(ViewPager view) {
        // Re-attaching the same pager returns early, so the page listener is never added twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // The observer is registered only with the adapter present at this call.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().registerDataSetObserver(observer);
        }
        // The selection is synced here because onPageSelected fires only on later changes.
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one diameter plus vertical padding plus 1; for example radius 6 with no
        // padding gives 13. Width always follows the parent's spec.
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // With zero pages (no pager or no adapter) or a single page there is nothing to indicate.
        if (count <= 1) {
            return;
        }
        // Example: 4 pages, radius 6 and width 200 give spacing 18 and span 54. startX is then 73,
        // and the centres fall at 73, 91, 109 and 127.
        float spacing = radius * 3;
        float totalWidth = (count - 1) * spacing;
        float startX = (getWidth() - totalWidth) / 2f;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, cy, radius, i == currentPage ? fillPaint : pageFillPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
