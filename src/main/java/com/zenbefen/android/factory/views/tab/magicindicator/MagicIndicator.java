/*
 * Host frame for a single CommonNavigator. The pager's scroll callbacks are forwarded to whichever
 * navigator is attached and dropped while none is set. setNavigator swaps the child view, so the
 * navigator fills this frame as its only child.
 */
package com.zenbefen.android.factory.views.tab.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 栏目指示条容器，把 ViewPager 的翻页事件转给其中的导航条
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again does nothing, so its view is not removed and re-added.
        if (mNavigator == navigator) {
            return;
        }
        // Clears the old navigator and any other children. Passing null leaves the frame empty and
        // the page callbacks ignored.
        removeAllViews();
        mNavigator = navigator;
        if (mNavigator != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mNavigator, lp);
        }
    }
}
