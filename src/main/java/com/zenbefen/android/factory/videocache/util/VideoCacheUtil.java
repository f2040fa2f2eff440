/*
 * Builds the per-package cache directory under the app's private files directory, creates it on
 * first use, and returns its absolute path with a trailing slash so callers can append file names
 * directly.
 */
package com.zenbefen.android.factory.videocache.util;

import android.content.Context;

import java.io.File;

/**
 * 离线缓存的存放位置
 */
public class VideoCacheUtil {

    /**
     * 缓存根目录名，本地播放服务只提供这个目录下的文件
     */
    public static final String CACHE_DIR = "videocache";

    /**
     * 缓存根目录（应用私有存储下 videocache/包名/），以 / 结尾
     */
    public static String getPath(Context context, String packageName) {
        // A null package name becomes an empty child name, which adds no path segment, so the path
        // is then the videocache root itself.
        File dir = new File(new File(context.getFilesDir(), CACHE_DIR), packageName == null ? "" : packageName);
        if (!dir.exists()) {
            // mkdirs also creates the videocache parent when that is missing.
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }
}
