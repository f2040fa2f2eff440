/*
 * Builds a list of photo albums from the external image MediaStore, grouping each existing file
 * under its bucket id. One shared instance holds the content resolver set by init and the grouped
 * result, which is reused until a caller asks for a refresh. init must run before the first build;
 * otherwise the query on a null resolver throws, the exception is caught, and the list stays
 * empty.
 */
package com.zenbefen.android.factory.images;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从媒体库读取图片并按相册（bucket）分组，结果缓存到下次 refresh。
 */
public class AlbumHelper {

    private static AlbumHelper instance;

    private ContentResolver cr;
    private final LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
    private boolean hasBuildImagesBucketList = false;

    private AlbumHelper() {
    }

    /**
     * Created on the first call and shared afterwards.
     */
    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first context's resolver is kept; later calls change nothing.
        if (cr == null) {
            cr = context.getContentResolver();
        }
    }

    /**
     * 相册列表，按图片修改时间从旧到新；refresh 为 true 时重新查询媒体库
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        // Returns a new list in the order buckets were first met, though the ImageBucket objects
        // in it are the cached ones.
        return new ArrayList<ImageBucket>(bucketList.values());
    }

    private void buildImagesBucketList() {
        // Clearing first means a failed query leaves an empty list rather than stale albums.
        bucketList.clear();
        String[] columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cur = null;
        try {
            // Sorting by DATE_MODIFIED ascending orders images oldest first within an album.
            // Because LinkedHashMap keeps first-insertion order, albums are also ordered by their
            // oldest image.
            cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED);
            if (cur != null) {
                int dataIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int bucketIdIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
                int bucketNameIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cur.moveToNext()) {
                    String path = cur.getString(dataIndex);
                    // Rows whose path is empty or whose file is no longer on disk are skipped and
                    // never create an album.
                    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                        continue;
                    }
                    String bucketId = cur.getString(bucketIdIndex);
                    ImageBucket bucket = bucketList.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cur.getString(bucketNameIndex);
                        bucket.imageList = new ArrayList<ImageItem>();
                        bucketList.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imagePath = path;
                    bucket.imageList.add(item);
                    // count is incremented alongside each add, so it equals imageList.size().
                    bucket.count++;
                }
            }
            // Also set when the query returns no cursor. After an exception it stays unchanged, so
            // the next call queries again if no build has succeeded yet.
            hasBuildImagesBucketList = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
}
