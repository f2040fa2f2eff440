/*
 * Helpers for audio and video files: grabs a video frame as a thumbnail, scales it, and writes it
 * to disk, returning the bitmap only when the save listener reported success.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.zenbefen.android.util.bitmap.BitmapCompressUtil;

/**
 * 音视频文件的辅助操作
 */
public class MultiMediaUtil {

    /**
     * 取视频缩略图，缩放到 width×height 后保存为 savePath
     *
     * @return 保存成功时为缩略图，否则为 null
     */
    public static Bitmap getVideoThumbnail(String videoPath, String savePath, int width, int height) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        // OPTIONS_RECYCLE_INPUT recycles the unscaled frame, so only the scaled bitmap is still
        // valid after this line.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        final boolean[] saved = new boolean[1];
        BitmapCompressUtil.saveBitmapToSD(savePath, bitmap, new BitmapCompressUtil.ISaveImageListener() {
            @Override
            public void success(String bitmapPath) {
                saved[0] = true;
            }

            @Override
            public void failed() {
                saved[0] = false;
            }
        });
        // The result depends on saved[0] as it stands when saveBitmapToSD returns. The one-element
        // array lets the anonymous listener write a result that this method can read.
        return saved[0] ? bitmap : null;
    }
}
