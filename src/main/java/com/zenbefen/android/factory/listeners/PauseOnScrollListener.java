/*
 * Scroll listener that pauses Glide requests while a list moves and resumes them when it stops.
 */
package com.zenbefen.android.factory.listeners;

import android.widget.AbsListView;

import com.bumptech.glide.Glide;

/**
 * 列表滑动时暂停图片加载，停下后恢复
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling and flinging both count as moving, so only the idle state resumes
        // loading.
        if (scrollState == SCROLL_STATE_IDLE) {
            Glide.with(view.getContext()).resumeRequests();
        } else {
            Glide.with(view.getContext()).pauseRequests();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
