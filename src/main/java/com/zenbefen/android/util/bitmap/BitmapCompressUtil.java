/*
 * Decodes images at reduced size, rotates them and writes them as JPEG. Both decode methods first
 * read only the bounds, pick a power-of-two sample size from calculateInSampleSize against
 * 480x800, then decode for real with that size. The result can then go to rotateBitmap and
 * saveBitmapToSD, which reports through ISaveImageListener.
 */
package com.zenbefen.android.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 按尺寸采样解码、旋转和保存图片，避免加载原图占用过多内存
 */
public class BitmapCompressUtil {

    /**
     * The target acts as a floor: when the source is larger in both directions, the decoded image
     * stays at least 480x800.
     */
    private static final int REQ_WIDTH = 480;
    private static final int REQ_HEIGHT = 800;

    /**
     * Callback for saveBitmapToSD; success receives the path that was written.
     */
    public interface ISaveImageListener {
        void success(String bitmapPath);

        void failed();
    }

    /**
     * 按 480x800 采样解码本地图片，文件不存在或不是图片时返回 null
     */
    public static Bitmap getSmallBitmap(String filePath) {
        if (filePath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass allocates no pixels and fills outWidth and outHeight. For a missing
        // or non-image file the sample size stays 1 and the second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, REQ_WIDTH, REQ_HEIGHT);
        // Must be reset, otherwise the second decode would again return no Bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 按 480x800 采样解码图片字节（如相机拍照数据）
     */
    public static Bitmap decodeSampledBitmapFromByte(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options, REQ_WIDTH, REQ_HEIGHT);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * 取使宽高都不小于要求尺寸的最大 2 的幂采样率
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Example: a 3000x4000 source gives halves 1500x2000. Sample 1 passes (1500>=480,
        // 2000>=800), sample 2 passes (750, 1000), and 4 fails (375<480). The result is 4, about
        // 750x1000.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 顺时针旋转 degree 度，0 度或 bitmap 为空时原样返回
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // Any multiple of 360, including -360, counts as no rotation; negative degrees rotate
        // counterclockwise.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the same object, so the source is recycled only when a new
        // bitmap was made; the passed bitmap must not be used afterwards.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * 以 JPEG 保存到 path（覆盖已有文件），bitmap 为空或写入失败时回调 failed
     */
    public static void saveBitmapToSD(String path, Bitmap bitmap, ISaveImageListener listener) {
        if (path == null || bitmap == null) {
            if (listener != null) {
                listener.failed();
            }
            return;
        }
        FileOutputStream out = null;
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            // Missing parent directories are created. If they cannot be made, opening the stream
            // throws and failed is reported.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            // JPEG at quality 90 of 100; transparency is not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            if (listener != null) {
                listener.success(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.failed();
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
