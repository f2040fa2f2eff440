/*
 * Single callback through which a DataListView asks its owner to fetch the first page or the next
 * one.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * 列表加载回调：isRefresh 为 true 表示刷新第一页，false 表示加载下一页
 */
public interface DataLoadListener {
    void onLoadMore(DataListView xListLayout, boolean isRefresh);
}
