/*
 * Adds scaling to the color transition. Each callback first lets the parent set the color, then
 * scales the text between 1 and mMaxScale (1.1 by default) by the same fraction.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * 颜色渐变的同时缩放文字：普通为 1 倍，选中为 maxScale 倍
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float mMaxScale = 1.1f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Entering grows from 1 to the maximum: max 1.1 at 0.5 gives 1.05.
        setScale(1 + (mMaxScale - 1) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Leaving shrinks from the maximum back to 1, the mirror of onEnter.
        setScale(mMaxScale + (1 - mMaxScale) * leavePercent);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScale(mMaxScale);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScale(1);
    }

    private void setScale(float scale) {
        // Scales around the view's pivot, which is its centre by default. Layout size is
        // unchanged, so neighbouring titles do not move.
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }
}
