/*
 * A ViewPager that can sit inside another horizontal pager. On each touch it asks its parent not
 * to intercept while it can still page in the finger's direction. Once it reaches its first or
 * last page, it releases the gesture to the outer pager.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可嵌套在另一个 ViewPager 中的 ViewPager：本身还能向手指方向翻页时不让外层拦截滑动
 */
public class NestViewPager extends ViewPager {

    private float mDownX;

    public NestViewPager(Context context) {
        super(context);
    }

    public NestViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is the reference for the direction of every later move.
                // Disallowing interception right away keeps the parent from taking the gesture
                // before any move has been seen.
                mDownX = ev.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // dx is measured from the down point, not from the previous move, so the direction
                // reflects the whole drag so far.
                float dx = ev.getX() - mDownX;
                // 右滑看上一页需 canScrollHorizontally(-1)，左滑看下一页需 canScrollHorizontally(1)
                boolean canScroll = dx > 0 ? canScrollHorizontally(-1) : canScrollHorizontally(1);
                // This is re-decided on every move. At an edge, canScroll becomes false and the
                // parent may intercept and take over the swipe.
                getParent().requestDisallowInterceptTouchEvent(canScroll);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the request when the gesture ends, so the next gesture starts with the
                // parent allowed to intercept.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
