/*
 * Events a playback engine reports to the player shell; msg names the engine type.
 */
package com.zenbefen.android.factory.player.impl;

/**
 * 播放内核（IVideoPlayer）回调给播放器外壳的事件；msg 为内核类型（如 "NORMAL"）
 */
public interface VideoPlayerListener {
    void prepared();

    void error(String msg, int what, int extra);

    void info(String msg, int what, int extra);

    void buffered(String msg, int buff);

    void completed();

    void seekCompleted();

    void getVideoSize(int width, int height);

    void close();
}
