/*
 * Tracks one play-state flag for an audio message, which stays false until it is set.
 */
package com.zenbefen.android.factory.bean;

/**
 * 互动直播音频消息的播放状态
 */
public class ComLiveInteractiveAudioBean {

    private boolean play_state;

    public boolean isPlay_state() {
        return play_state;
    }

    public void setPlay_state(boolean play_state) {
        this.play_state = play_state;
    }
}
