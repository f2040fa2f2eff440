/*
 * Forces every scroll to 800 ms on a quintic ease-out curve, whatever duration the caller asks
 * for.
 */
package com.zenbefen.android.factory.ui.util;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 放慢 ViewPager 翻页动画的 Scroller（通过反射替换 ViewPager.mScroller）
 */
public class ViewPagerScroller extends Scroller {
    private static final int SCROLL_DURATION = 800;

    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Shifting t to t-1 makes (t-1)^5+1 run from 0 to 1; at t=0.5 it gives 0.96875, so
            // most of the move happens early.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    public ViewPagerScroller(Context context) {
        super(context, sInterpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is ignored.
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
    }
}
