/*
 * A single mutable flag, false until setPlay_state is called; the getter returns whatever value
 * was set last.
 */
package com.zenbefen.android.factory.bean;

/**
 * 现场音频的播放状态
 */
public class SpotAudioPlayBean {

    private boolean play_state;

    public boolean isPlay_state() {
        return play_state;
    }

    public void setPlay_state(boolean play_state) {
        this.play_state = play_state;
    }
}
