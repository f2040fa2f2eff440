/*
 * Callbacks an indicator receives from CommonNavigator. The rect lists are passed by reference and
 * refilled in place after each layout, so implementations should read them when a scroll event
 * arrives.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * 导航条指示器；实现类须是 View
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * 各标题在导航条中的位置：titleRects 为整个标题，contentRects 为其文字部分
     */
    void onPositionDataProvide(List<Rect> titleRects, List<Rect> contentRects);
}
