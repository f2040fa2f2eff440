/*
 * Lets the programme-list page drive the player: load a stream from a path string or a PlayBean
 * with its rate variants, and update the channel and programme names.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.ArrayList;

/**
 * 融媒体直播的节目单页通知播放页：切换播放内容、更新节目名
 */
public interface MixMediaListener {
    void loadVideoHandler(String path, ArrayList<VideoRateBean> channel_stream);

    void loadVideoHandler(PlayBean path, ArrayList<VideoRateBean> channel_stream);

    void setProgramText(String channelName, String programName);
}
