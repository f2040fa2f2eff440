/*
 * Lays children out left to right and wraps to a new line when the next child would pass the
 * content width. onMeasure and onLayout run the same wrap test, so the measured height matches the
 * rows that are placed as long as the final width equals the measured one. GONE children are
 * skipped in both passes.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 自动换行的布局：子 View 从左到右排，一行放不下时换到下一行
 */
public class HotShotAutoNextLineLinearlayout extends LinearLayout {

    public HotShotAutoNextLineLinearlayout(Context context) {
        super(context);
    }

    public HotShotAutoNextLineLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, every visible child stays on the first line.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int usedWidth = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are measured against this view's own spec, and measureChild subtracts the
            // padding.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The lineWidth > 0 test keeps a child wider than the row from leaving an empty line,
            // so such a child sits alone on its own line. Example: with available 300 and widths
            // 120, 120 and 100, the lines are 240 and 100, so usedWidth ends at 240.
            if (!unbounded && lineWidth > 0 && lineWidth + childWidth > available) {
                totalHeight += lineHeight;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The loop only closes a line when the next child wraps, so the last line is added here.
        totalHeight += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);
        // EXACTLY takes the given width, and so does a child wider than the available space;
        // otherwise the view wraps its widest line plus padding.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY || !unbounded && usedWidth > available
                ? maxWidth : usedWidth + getPaddingLeft() + getPaddingRight();
        // resolveSize clamps the height, padding included, to the parent's height spec.
        setMeasuredDimension(width, resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width that was actually laid out, not the spec from onMeasure.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The x > getPaddingLeft() test mirrors lineWidth > 0 in onMeasure, so an oversized
            // child is never pushed down to leave a blank line first.
            if (x > getPaddingLeft() && x - getPaddingLeft() + childWidth > available) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
