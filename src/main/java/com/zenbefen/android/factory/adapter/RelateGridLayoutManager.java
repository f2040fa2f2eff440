/*
 * Grid layout manager whose vertical scrolling can be switched off at runtime; span layout and
 * horizontal behaviour are unchanged.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 可关闭纵向滚动的网格布局，用于放在 ViewPager 页内的相关组图
 */
public class RelateGridLayoutManager extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public RelateGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold: disabling always wins, but enabling cannot force scrolling
        // the parent class refuses.
        return isScrollEnabled && super.canScrollVertically();
    }
}
