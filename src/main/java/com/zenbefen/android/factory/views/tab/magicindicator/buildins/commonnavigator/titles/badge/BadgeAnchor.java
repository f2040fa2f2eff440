/*
 * The reference lines that a BadgeRule measures its pixel offset from.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * 角标定位的参照线
 */
public enum BadgeAnchor {
    CONTENT_LEFT,//标题文字左边
    CENTER_Y//标题竖直中线
}
