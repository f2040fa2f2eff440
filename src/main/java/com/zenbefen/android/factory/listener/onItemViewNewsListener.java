/*
 * Callback set for a news list item: one method for each item button, each given that item's bean,
 * plus a no-argument list refresh.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.ItemBaseBean;

/**
 * 列表新闻条目上的听新闻、收藏、分享、下载按钮回调
 */
public interface onItemViewNewsListener {
    void onReadNewsClickListener(ItemBaseBean itemBaseBean);

    void onConllectClickListener(ItemBaseBean itemBaseBean);

    void onShareClickListener(ItemBaseBean itemBaseBean);

    void onDownloadClickListener(ItemBaseBean itemBaseBean);

    void onReFrashListViewListener();
}
