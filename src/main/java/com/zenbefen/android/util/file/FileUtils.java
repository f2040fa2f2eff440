/*
 * Deletes a file, or a directory tree depth-first. Children go first because File.delete fails on
 * a non-empty directory; the result is only that of the top-level delete.
 */
package com.zenbefen.android.util.file;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtils {

    /**
     * 删除文件；目录则连同其中内容一起删除
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
