/*
 * Hosts one FullVideoPlayer as the whole content view and feeds it the addresses taken from the
 * activity's bundle. Each lifecycle callback is passed on to the player method of the same name.
 * The player reports back through the VideoPlayerListener methods, and only close acts on them, by
 * finishing the activity.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.player.FullVideoPlayer;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;

/**
 * 全屏播放一个视频（Go2Util "VideoFullPlay"）：bundle 的 url 为播放地址，pic_url 为封面，播放器的关闭按钮关闭页面
 */
public class VideoFullPlayActivity extends BaseActivity implements VideoPlayerListener {

    private FullVideoPlayer mVideoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window changes come before super.onCreate and setContentView, because Android
        // rejects requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        mVideoPlayer = new FullVideoPlayer(this);
        mVideoPlayer.setPlayListener(this);
        setContentView(mVideoPlayer);

        PlayBean playBean = new PlayBean();
        // The "url" extra is stored as the m3u8 field, while "pic_url" goes into the bean's url
        // field.
        playBean.setM3u8(bundle.getString("url"));
        playBean.setUrl(bundle.getString("pic_url"));
        mVideoPlayer.setPlayBean(playBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle step calls the player's matching method after the activity's own, so
        // playback pauses, stops and is released together with the page.
        mVideoPlayer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoPlayer.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVideoPlayer.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoPlayer.onDestroy();
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * The remaining callbacks are left empty, so prepare, error, buffering, completion and size
     * events change nothing on this page.
     */
    @Override
    public void prepared() {
    }

    @Override
    public void error(String msg, int what, int extra) {
    }

    @Override
    public void info(String msg, int what, int extra) {
    }

    @Override
    public void buffered(String msg, int buff) {
    }

    @Override
    public void completed() {
    }

    @Override
    public void seekCompleted() {
    }

    @Override
    public void getVideoSize(int width, int height) {
    }
}
