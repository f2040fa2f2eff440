/*
 * Declares what a list widget with pull-to-refresh offers its callers. These are a header slot,
 * the adapter behind it, refresh and load-more control, and switching its display between failure,
 * success, empty and data. A RecyclerDataLoadListener can be registered to receive its load
 * callbacks.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

import android.view.View;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

public interface RecyclerListener {

    /**
     * 去除头部
     */
    public void removeHeaderView();

    /**
     * 添加header
     *
     * @param headerView
     */
    public void setHeaderView(View headerView);

    /**
     * Returns the adapter that holds the list's rows, so callers can work with its data directly.
     */
    public BaseSimpleRecycleAdapter getAdapter();

    /**
     * 停止刷新
     */
    public void stopRefresh();

    /**
     * 开始刷新
     */
    public void startRefresh();

    /**
     * 设置下拉刷新
     */
    public void setPullRefreshEnable(boolean pullRefreshEnable);

    /**
     * 设置上拉加载更多
     */
    public void setPullLoadEnable(boolean pullLoadEnable);

    /**
     * 显示网络连接失败
     */
    public void showFailure();

    /**
     * 显示网络连接成功
     */
    public void showSuccess();

    /**
     * 显示数据为空
     */
    public void showEmpty();

    /**
     * 控制显示数据
     */
    public void showData(boolean showData);

    /**
     * 设置列表数据加载回调
     */
    public void setListLoadCall(RecyclerDataLoadListener recyclerDataListener);


}
