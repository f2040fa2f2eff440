/*
 * Pull-to-refresh and load-more callbacks for an XListView.
 */
package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * XListView 下拉刷新、上拉加载回调
 */
public interface IXListViewListener {
    void onRefresh();

    void onLoadMore();
}
