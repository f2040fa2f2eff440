/*
 * Static factory for players. The createVideoPlayer overloads and getVideoPlayerStandard all build
 * the standard styled player. getVideoView chooses a playback engine at run time by class name.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;

/**
 * 播放器工厂：创建带控制栏的播放器和单独的播放内核
 */
public class VideoPlayer {

    /**
     * 为 true 时播放内核优先用七牛播放器（存在时）
     */
    public static boolean openQiuNiu = false;

    public static VideoPlayerBase createVideoPlayer(Context context) {
        return new VideoPlayerStandardStyle1(context);
    }

    /**
     * @param needDanmu 是否需要弹幕（标准播放器不带弹幕）
     */
    public static VideoPlayerBase createVideoPlayer(Context context, boolean needDanmu) {
        return new VideoPlayerStandardStyle1(context);
    }

    /**
     * @param playerMode 播放内核类型，如 VideoPlayerBase.QINIU_PLAYER
     */
    public static VideoPlayerBase createVideoPlayer(Context context, int playerMode) {
        return new VideoPlayerStandardStyle1(context, playerMode);
    }

    public static VideoPlayerBase getVideoPlayerStandard(Context context) {
        return new VideoPlayerStandardStyle1(context);
    }

    /**
     * 播放内核：按类名加载七牛（openQiuNiu 时）或腾讯播放器，都没有时用系统 MediaPlayer 的 NormalPlayer
     */
    public static IVideoPlayer getVideoView(Context context) {
        // With openQiuNiu set, two class names are tried in order; otherwise only one.
        String[] names = openQiuNiu
                ? new String[]{"com.zenbefen.android.factory.QiNiuPlayer", "com.zenbefen.android.factory.TencentPlayer"}
                : new String[]{"com.zenbefen.android.factory.TencentPlayer"};
        for (String name : names) {
            // The first class that loads and has a public Context constructor wins. A class
            // missing at run time, a missing constructor or a throwing constructor all land in the
            // empty catch and move on to the next name.
            try {
                Class<?> clazz = Class.forName(name);
                Constructor<?> constructor = clazz.getConstructor(Context.class);
                Object player = constructor.newInstance(context);
                // Objects that don't implement IVideoPlayer are wrapped in a dynamic proxy that
                // forwards each call by name and parameter types.
                if (player instanceof IVideoPlayer) {
                    return (IVideoPlayer) player;
                }
                return (IVideoPlayer) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{IVideoPlayer.class},
                        new VideoPlayerHandler(player));
            } catch (Exception e) {
            }
        }
        // Fallback when no named class could be created.
        return new NormalPlayer(context);
    }
}
