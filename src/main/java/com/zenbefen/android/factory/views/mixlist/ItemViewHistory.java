/*
 * Shows browsing history rows exactly like ItemView9 rows, inheriting its layout, picture sizing
 * and shared static listen listener.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;

/**
 * 浏览历史条目：与新闻列表样式9相同（左侧标题、右侧小图）
 */
public class ItemViewHistory extends ItemView9 {

    public ItemViewHistory(Context context) {
        super(context);
    }

    public static ItemViewHistory getInstance(Context context) {
        return new ItemViewHistory(context);
    }
}
