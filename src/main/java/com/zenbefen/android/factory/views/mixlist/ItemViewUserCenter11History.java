/*
 * Reuses ItemView9 unchanged. It has no getInstance, so callers construct it directly.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;

/**
 * 用户中心样式11的浏览历史条目：与新闻列表样式9相同（左侧标题、右侧小图）
 */
public class ItemViewUserCenter11History extends ItemView9 {

    public ItemViewUserCenter11History(Context context) {
        super(context);
    }
}
