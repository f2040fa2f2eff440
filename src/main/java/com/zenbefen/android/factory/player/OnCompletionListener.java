/*
 * Single callback fired when playback finishes; the method is named onComplement.
 */
package com.zenbefen.android.factory.player;

/**
 * 播放完成回调
 */
public interface OnCompletionListener {
    void onComplement();
}
