/*
 * Builds pick and capture intents for images and videos, and turns the matching activity results
 * into local file paths plus a preview bitmap. The caller launches each intent through
 * OnUploadActionListener with the request code it is given. It must pass its onActivityResult
 * arguments back to onUploadResult on this same instance, because the camera file path is kept
 * only in the cameraPath field.
 */
package com.zenbefen.android.factory.util.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;

import java.io.File;

/**
 * 发布页的附件选择：从相册选图片/视频、拍照，并把返回结果转换成本地文件路径
 */
public class UploadActionUtil {
    /**
     * These request codes are handed to OnUploadActionListener and matched again in
     * onUploadResult, so they must not clash with other request codes the host activity uses.
     */
    public static final int REQUEST_IMAGE_ALBUM = 0x1101;
    public static final int REQUEST_IMAGE_CAMERA = 0x1102;
    public static final int REQUEST_VIDEO_ALBUM = 0x1103;
    public static final int REQUEST_RECORD_AUDIO = 0x1104;

    private Activity mActivity;
    /** 拍照保存的文件 */
    private String cameraPath;

    public UploadActionUtil(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 选图片
     *
     * @param isCamera true 直接拍照，false 从相册选
     */
    public void onUploadImageAction(OnUploadActionListener listener, boolean isCamera) {
        // The millisecond timestamp names the camera file and is also passed to the listener as
        // timeAdd, so the caller can tie a result to its request.
        String timeAdd = String.valueOf(System.currentTimeMillis());
        if (isCamera) {
            File dir = new File(StorageUtils.getPath(mActivity));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Example: a timeAdd of 123 gives IMG_123.jpg in the storage directory. cameraPath is
            // overwritten on each camera request, so only the latest capture can be delivered.
            cameraPath = new File(dir, "IMG_" + timeAdd + ".jpg").getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the photo to cameraPath, so onUploadResult reads
            // that file rather than the result Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
            listener.onUploadAction(timeAdd, intent, REQUEST_IMAGE_CAMERA, true);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            listener.onUploadAction(timeAdd, intent, REQUEST_IMAGE_ALBUM, false);
        }
    }

    /** 选视频：拍摄（交给 videoListener）或从本地选 */
    public void onUploadVideoAction(final OnUploadActionListener listener, final VideoUploadListener videoListener) {
        new AlertDialog.Builder(mActivity)
                .setItems(new String[]{"拍摄", "从手机相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 only calls videoListener and does nothing when it is null; any
                        // other item launches the video picker through listener.
                        if (which == 0) {
                            if (videoListener != null) {
                                videoListener.videoUpload();
                            }
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("video/*");
                            listener.onUploadAction(String.valueOf(System.currentTimeMillis()), intent, REQUEST_VIDEO_ALBUM, false);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** 把 onActivityResult 的结果交给 listener */
    public void onUploadResult(int requestCode, int resultCode, Intent data, OnSaveResultListener listener) {
        // Cancelled or failed results, and calls without a listener, are dropped silently.
        if (resultCode != Activity.RESULT_OK || listener == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_IMAGE_ALBUM: {
                String path = getPath(data, MediaStore.Images.Media.DATA);
                if (!TextUtils.isEmpty(path)) {
                    // getSmallBitmap builds a reduced preview from the path. The last argument is
                    // false for a gallery pick; the camera branch below passes true.
                    listener.onSaveImageResult(path, BitmapCompressUtil.getSmallBitmap(path), false);
                }
                break;
            }
            case REQUEST_IMAGE_CAMERA:
                // The camera result is accepted only if the file exists, since the capture may
                // have written nothing to cameraPath.
                if (!TextUtils.isEmpty(cameraPath) && new File(cameraPath).exists()) {
                    listener.onSaveImageResult(cameraPath, BitmapCompressUtil.getSmallBitmap(cameraPath), true);
                }
                break;
            case REQUEST_VIDEO_ALBUM: {
                String path = getPath(data, MediaStore.Video.Media.DATA);
                if (!TextUtils.isEmpty(path)) {
                    // MINI_KIND asks for a small frame thumbnail. It can be null if no frame can
                    // be decoded, and it is passed on as it is.
                    Bitmap bmp = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                    listener.onSaveVideoResult(path, bmp, false);
                }
                break;
            }
            case REQUEST_RECORD_AUDIO: {
                String path = getPath(data, MediaStore.Audio.Media.DATA);
                if (!TextUtils.isEmpty(path)) {
                    listener.onSaveRecordResult(path, null);
                }
                break;
            }
            default:
                break;
        }
    }

    /** 内容地址对应的文件路径（file:// 地址直接取路径） */
    private String getPath(Intent data, String column) {
        // A missing result Intent or data URI returns null, so every case in onUploadResult skips
        // its callback.
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = mActivity.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read. getColumnIndexOrThrow throws if the provider lacks
                // the column, and the catch turns that into a null result.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** 打开选择界面 */
    public interface OnUploadActionListener {
        void onUploadAction(String timeAdd, Intent intent, int RESULT, Boolean isCamera);
    }

    /** 拍摄视频 */
    public interface VideoUploadListener {
        void videoUpload();
    }

    /** 选择结果 */
    public interface OnSaveResultListener {
        void onSaveVideoResult(String videoUrl, Bitmap bmp, Boolean isPhotograph);

        void onSaveRecordResult(String records, Bitmap bmp);

        void onSaveImageResult(String paths, Bitmap bmp, Boolean isPhotograph);
    }
}
