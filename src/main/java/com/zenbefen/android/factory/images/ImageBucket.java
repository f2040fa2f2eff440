/*
 * Plain data holder for one album: its name, picture count and list of ImageItem entries.
 */
package com.zenbefen.android.factory.images;

import java.util.List;

/**
 * 一个相册：名称、图片数与图片列表
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
