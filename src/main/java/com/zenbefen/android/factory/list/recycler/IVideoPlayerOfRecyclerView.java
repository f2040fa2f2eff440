/*
 * RecyclerView counterpart of the list video contract: the player is set up from module settings
 * and a size, given the float container and LinearLayoutManager, moved by deltaY as the list
 * scrolls, and follows the host's lifecycle. It exposes a scroll listener for the list to notify
 * and handles configuration changes.
 */
package com.zenbefen.android.factory.list.recycler;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;

import java.util.Map;

/**
 * 列表内视频播放（RecyclerView 版）
 */
public interface IVideoPlayerOfRecyclerView {

    void initVideoView(Context context, Map<String, String> module_data, int width, int height);

    void startMoveFloatContainer(View currentPlayArea, boolean iscompute);

    void moveFloatContainer(int deltaY);

    VideoPlayerBase getVideoPlayer();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();

    void setParams(ViewGroup mVideoFloatContainer, LinearLayoutManager mLayoutManager);

    void setFragmentParent(SystemBarTintManager tintManager, View group);

    void setPlayInfo(ListVideoBean bean, String sign);

    void showLoading();

    VideoPlayerOfRecyclerView.IListScrollListener getScrollListener();

    void onConfigurationChanged(Configuration newConfig);
}
