/*
 * Player methods the hosting page calls from its own resume, pause, stop and destroy.
 */
package com.zenbefen.android.factory.player;

/**
 * 播放器随页面生命周期调用的方法
 */
public interface IVideoPlayerLifeCycle {
    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
