/*
 * Callback a recycler layout uses to ask for the first page or the next page.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * RecyclerViewLayout 加载回调：isRefresh 为 true 表示刷新第一页，false 表示加载下一页
 */
public interface RecyclerDataLoadListener {
    void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh);
}
