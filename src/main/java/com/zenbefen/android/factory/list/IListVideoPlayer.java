/*
 * Contract for a video player that floats over a ListView: it is set up from module settings and a
 * size, attached to a float container, and moved as the list scrolls. Its lifecycle methods follow
 * the host's, and it supplies a header-reset listener and a scroll listener for the list to call
 * back.
 */
package com.zenbefen.android.factory.list;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.Map;

/**
 * 列表内视频播放（ListView 版）
 */
public interface IListVideoPlayer {

    void initVideoView(Context mContext, Map<String, String> module_data, int width, int height);

    void startMoveFloatContainer(View playArea, boolean isClick);

    void moveFloatContainer(int dy);

    VideoPlayerBase getVideoPlayer();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();

    void setParent(ViewGroup floatContainer);

    void setFragmentParent(SystemBarTintManager tintManager, View rootView);

    void setPlayInfo(ListVideoBean bean, String sign);

    void showLoading();

    XListView.ResetListHeaderListener getResetHeaderListener();

    BaseListVideoPlayer.IListScrollListener getScrollListener();

    void onConfigurationChanged(Configuration newConfig);
}
