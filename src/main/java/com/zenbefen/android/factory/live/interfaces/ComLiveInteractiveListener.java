/*
 * Callback from a program list to the player page: it plays a live stream with its bitrate list,
 * plays a single program bean, or updates the shown channel and program names.
 */
package com.zenbefen.android.factory.live.interfaces;

import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.ArrayList;

/**
 * 直播互动的节目单页通知播放页：切换播放内容、更新节目名
 */
public interface ComLiveInteractiveListener {
    /**
     * 播放直播流
     *
     * @param isLive         "1" 为正在直播
     * @param channel_stream 多码率
     */
    void loadVideoHandler(String url, String isLive, ArrayList<VideoRateBean> channel_stream);

    /** 播放节目（回看） */
    void loadVideoHandler(PlayBean bean);

    void setProgramText(String channelName, String programName);
}
