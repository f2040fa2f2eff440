/*
 * Audio bar for contribution details that keeps the inherited audioUrl and re-registers the
 * inherited receiver when the url changes.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.views.AudioViewLayout;

/**
 * 爆料详情的音频播放条
 */
public class ContributeAudioViewLayout extends AudioViewLayout {

    public ContributeAudioViewLayout(Context context) {
        super(context);
    }

    public ContributeAudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 换一个音频时先停掉正在播放的 */
    public void setAudioUrl(String url) {
        // Skipped on the first assignment, while audioUrl is still null, and when the same url is
        // set again.
        if (audioUrl != null && !audioUrl.equals(url)) {
            unregisterReceiver(false);
            registerReceiver();
        }
        audioUrl = url;
    }
}
