/*
 * Picks the cache directory for app files: the external cache when storage is mounted, otherwise
 * the internal cache.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用的文件存放目录
 */
public class StorageUtils {

    /**
     * 有外部存储时为应用的外部缓存目录，否则为内部缓存目录；以 "/" 结尾
     */
    public static String getPath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage is mounted, so the internal cache
        // is the fallback in both cases.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
