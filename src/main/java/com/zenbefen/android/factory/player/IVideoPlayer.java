/*
 * Contract for the backing player that the overlays drive: lifecycle hooks, playback and seeking
 * by position, size queries, one event listener and the view to embed.
 */
package com.zenbefen.android.factory.player;

import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;

public interface IVideoPlayer {
    void onresume();
    void onpause();
    void onstop();
    void onDestroy();

    void play();
    void setUrl(String url);
    boolean seek(long pos);
    void setParams(ViewGroup.LayoutParams params);
    void setPlayerListener(VideoPlayerListener listener);
    long getCurrentPos();
    long getTime();
    View getView();
    boolean isplay();
    int getVideoWidth();
    int getVideoHeight();

    String getUrl();

    void captureScreen(VideoPlayerUtil.ICaptureCallBack be);//截屏

    void setLive(boolean b);

    void saveToBackVideoDuration(int intentTime);

    /**
     * FullVideoPlayer seeks back to the saved position on resume only when this returns 0.
     */
    int getPlayerType();
}
