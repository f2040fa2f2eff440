/*
 * Passes player events on to a statistics SDK reached only through
 * ThirdVideoStatisticsReflectUtil. getInstance returns one process-wide object, and later calls
 * overwrite its context and bean. initVideoStatisticsListener builds the listener that the player
 * fetches with getVideoStatisticsListener, and each listener method forwards straight to the
 * reflect util. init also passes a failure callback that clears the listener, so callers must
 * expect null after the SDK fails to start. The static destory tears down the SDK and drops the
 * instance.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.ThirdVideoStatisticsBean;

/**
 * 第三方视频播放统计：播放器把准备、播放、暂停、缓冲、结束事件交给统计监听，
 * 监听再通过 ThirdVideoStatisticsReflectUtil 转给统计 SDK；SDK 不存在时初始化失败，监听置空不再上报
 */
public class ThirdVideoStatisticsUtil {

    private static ThirdVideoStatisticsUtil instance;

    private Context mContext;
    private ThirdVideoStatisticsBean statisticsBean;
    private VideoStatisticsListener videoStatisticsListener;

    private ThirdVideoStatisticsUtil(Context context, ThirdVideoStatisticsBean bean) {
        this.mContext = context;
        this.statisticsBean = bean;
    }

    /**
     * Not synchronized. Later calls replace the context and bean but keep any listener already
     * built.
     */
    public static ThirdVideoStatisticsUtil getInstance(Context context, ThirdVideoStatisticsBean bean) {
        if (instance == null) {
            instance = new ThirdVideoStatisticsUtil(context, bean);
        } else {
            instance.mContext = context;
            instance.statisticsBean = bean;
        }
        return instance;
    }

    /**
     * After this, the next getInstance builds a fresh object with no listener.
     */
    public static void destory() {
        ThirdVideoStatisticsReflectUtil.destory();
        instance = null;
    }

    /**
     * Returns this so getInstance(...).initVideoStatisticsListener().getVideoStatisticsListener()
     * can be chained. Calling it again replaces the listener.
     */
    public ThirdVideoStatisticsUtil initVideoStatisticsListener() {
        videoStatisticsListener = new VideoStatisticsListener() {
            @Override
            public void init(ThirdVideoStatisticsBean bean, GetVideoInfoListener videoInfoListener) {
                // The latest bean is stored before SDK setup, so the instance always holds what
                // the player passed last.
                statisticsBean = bean;
                ThirdVideoStatisticsReflectUtil.initVideoGridSum(mContext, bean, videoInfoListener, new IInitFailedCallBack() {
                    @Override
                    public void failed() {
                        // Only clears this field. A player that already holds the listener keeps
                        // calling it.
                        videoStatisticsListener = null;
                    }
                });
            }

            @Override
            public void beginPreparing() {
                ThirdVideoStatisticsReflectUtil.beginPreparing();
            }

            @Override
            public void endPreparing(ThirdVideoStatisticsBean bean) {
                ThirdVideoStatisticsReflectUtil.endPreparing(bean);
            }

            @Override
            public void endPlay() {
                ThirdVideoStatisticsReflectUtil.endPlay();
            }

            @Override
            public void pause() {
                ThirdVideoStatisticsReflectUtil.onPause();
            }

            @Override
            public void resume() {
                ThirdVideoStatisticsReflectUtil.onResume();
            }

            @Override
            public void onStateChanged(int playbackState) {
                ThirdVideoStatisticsReflectUtil.onStateChanged(playbackState);
            }

            // Tears down the SDK like the static destory but leaves the instance and its listener
            // in place.
            @Override
            public void destoty() {
                ThirdVideoStatisticsReflectUtil.destory();
            }
        };
        return this;
    }

    /**
     * Null before initVideoStatisticsListener runs and after a failed init.
     */
    public VideoStatisticsListener getVideoStatisticsListener() {
        return videoStatisticsListener;
    }

    /**
     * 统计 SDK 初始化失败
     */
    public interface IInitFailedCallBack {
        void failed();
    }

    /**
     * 播放器上报的播放事件
     */
    public interface VideoStatisticsListener {
        void init(ThirdVideoStatisticsBean bean, GetVideoInfoListener videoInfoListener);

        void beginPreparing();

        void endPreparing(ThirdVideoStatisticsBean bean);

        void endPlay();

        void pause();

        void resume();

        void onStateChanged(int playbackState);

        void destoty();
    }
}
