/*
 * Reads and writes local files. Assets and plain files are read fully into memory through
 * readBytes and decoded as UTF-8. Files and folders can be created, and a file or directory tree
 * can be measured and formatted as text. Read methods return null instead of throwing on
 * IOException, and streams are always closed through close in finally blocks.
 */
package com.zenbefen.android.util.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * 文件读写：读 assets 与本地文件、建文件、算目录大小
 */
public class FileHelper {

    /**
     * 读 assets 下的文本文件（UTF-8），不存在时返回 null
     */
    public static String readAssetFile(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // The whole asset is buffered before decoding, so memory use grows with file size.
            return new String(readBytes(in), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every path, including the successful return.
            close(in);
        }
    }

    /**
     * 读本地文本文件（UTF-8），不存在时返回 null
     */
    public static String readFromSDCard(String path) {
        byte[] data = File2byte(path);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 读出文件的全部字节，不存在时返回 null
     */
    public static byte[] File2byte(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // isFile rejects both missing paths and directories, so either gives null.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return readBytes(in);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public static boolean fileExist(String dir, String fileName) {
        return new File(dir, fileName).exists();
    }

    /**
     * 在 dir 下建空文件，目录不存在时一并建出
     */
    public static File createFile(String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // mkdirs also creates all missing parent folders.
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        try {
            // createNewFile leaves an existing file untouched. The File is returned whether or not
            // creation succeeded.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 文件或目录（含子目录）的大小，格式如 "0Byte"、"12.50KB"、"3.20MB"
     */
    public static String getFileSize(File file) {
        long size = getSize(file);
        DecimalFormat df = new DecimalFormat("0.00");
        // Thresholds are powers of 1024. Example: 12800 bytes is at least 1024 but below 1048576,
        // so 12800 / 1024.0 = 12.5, shown as "12.50KB".
        if (size < 1024) {
            return size + "Byte";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    private static long getSize(File file) {
        // Missing files count as 0. listFiles gives null for unreadable directories, which also
        // count as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads 8 KB chunks until read returns -1 at end of stream. Only len bytes of each chunk
        // are written, because a read may be short.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
