/*
 * Actions from the player's controls that the hosting page carries out.
 */
package com.zenbefen.android.factory.player;

/**
 * 播放器按钮回调给所在页面
 */
public interface VideoPlayListener {
    void back();

    void finish();

    void fullScreen();

    void share();

    void comment();

    void loadVideoUrl(String url);
}
