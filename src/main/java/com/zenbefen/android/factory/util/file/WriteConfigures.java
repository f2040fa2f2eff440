/*
 * Resolves the configs directory under the app's external files directory, creating it on first
 * use, and falls back to internal files when external storage is unavailable. Callers append file
 * names directly to the returned path.
 */
package com.zenbefen.android.factory.util.file;

import android.content.Context;

import java.io.File;

/**
 * 配置文件目录：下载的配置包解压到这里，存在 main.json 时优先于 apk 内的配置。
 */
public class WriteConfigures {

    /**
     * 应用存储中的配置目录（以 / 结尾），没有外部存储时用内部存储
     */
    public static String getConfigDir(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, "configs");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
