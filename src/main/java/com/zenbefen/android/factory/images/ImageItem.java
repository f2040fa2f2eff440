/*
 * Describes one picture by its file path; name, size and MIME type are computed from that path on
 * each call, and the class is Serializable so items can be serialized.
 */
package com.zenbefen.android.factory.images;

import java.io.File;
import java.io.Serializable;

/**
 * 相册中的一张图片，名称、大小、类型都由路径得出
 */
public class ImageItem implements Serializable {

    public String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public String getImageName() {
        // Empty string rather than null when there is no path.
        return imagePath == null ? "" : new File(imagePath).getName();
    }

    /**
     * 文件字节数，文件不存在时为 0
     */
    public long getImageSize() {
        return imagePath == null ? 0 : new File(imagePath).length();
    }

    /**
     * 由扩展名得出的 MIME 类型，如 image/png；jpg 记为 image/jpeg
     */
    public String getImageSType() {
        // No path or no dot falls back to image/jpeg; otherwise /a/B.PNG gives image/png and x.jpg
        // gives image/jpeg.
        if (imagePath == null || imagePath.lastIndexOf(".") < 0) {
            return "image/jpeg";
        }
        String ext = imagePath.substring(imagePath.lastIndexOf(".") + 1).toLowerCase();
        if ("jpg".equals(ext)) {
            ext = "jpeg";
        }
        return "image/" + ext;
    }
}
