/*
 * Callbacks CommonNavigator sends to each title: selected or deselected when the pager settles,
 * and leave or enter with a fraction during a swipe. The content bounds are added to the title's
 * own position to build the text rect the indicator uses.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

/**
 * 导航条中的一个标题；实现类须是 View
 */
public interface IPagerTitleView {

    /**
     * 被选中
     */
    void onSelected(int index, int totalCount);

    /**
     * 取消选中
     */
    void onDeselected(int index, int totalCount);

    /**
     * 离开选中状态，leavePercent 从 0 到 1
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * 进入选中状态，enterPercent 从 0 到 1
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /**
     * 标题文字内容的边界（相对自身），用于指示条按文字宽度绘制和角标定位
     */
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
