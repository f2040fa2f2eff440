/*
 * Camera page that takes photos, records short videos or opens the album, depending on the flags
 * in the launch bundle. Results build up in the static CameraConfig fields: allPictures gets a
 * file path per saved photo, and video_url gets the recorded file. The finish button needs at
 * least one result. It then opens next_className or, when that is empty, sends
 * camera_broadcast_action. The static instance lets a later album page close this one.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.CustomCameraBaseActivity;
import com.zenbefen.android.factory.images.OnSaveResultListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;

import java.io.File;

/**
 * 相机（Go2Util.goCamera）：按参数拍照、录小视频或进相册；结果放在 CameraConfig（allPictures、video_url），
 * 完成后打开 next_className 页面，没有时发 camera_broadcast_action 广播
 */
public class CameraActivity extends CustomCameraBaseActivity {

    /** 打开着的相机页，相机胶卷选完后关闭它 */
    public static CameraActivity instance;

    private TextView cameraShot, cameraRecord;
    /**
     * Non-null exactly while recording; the record button uses this to toggle between startRecord
     * and stopRecord.
     */
    private MediaRecorder mRecorder;
    private String videoPath;
    /**
     * 0 means no limit on the number of photos.
     */
    private int max_num;
    /**
     * Maximum video length in seconds, 10 by default; startRecord multiplies it by 1000 for
     * MediaRecorder.
     */
    private int video_time;
    private String next_className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.camera_layout);
        initCameraView();
        max_num = bundle.getInt(CameraConfig.camera_image_max_num, 0);
        video_time = bundle.getInt(CameraConfig.camera_video_max_time, 10);
        next_className = bundle.getString(CameraConfig.camera_next_className);
        cameraShot = (TextView) findViewById(R.id.camera_shot);
        cameraRecord = (TextView) findViewById(R.id.camera_record);
        cameraShot.setVisibility(bundle.getBoolean(CameraConfig.camera_show_picture, true) ? View.VISIBLE : View.GONE);
        cameraRecord.setVisibility(bundle.getBoolean(CameraConfig.camera_show_video, true) ? View.VISIBLE : View.GONE);
        // The album entry is hidden only when camera_only_streamingMedia is true.
        findViewById(R.id.camera_album).setVisibility(bundle.getBoolean(CameraConfig.camera_only_streamingMedia, false) ? View.GONE : View.VISIBLE);
        setListener();
    }

    private void setListener() {
        cameraShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with max_num 9 and nine pictures already collected, a tap only shows
                // the limit toast.
                if (max_num > 0 && CameraConfig.allPictures.size() >= max_num) {
                    CustomToast.showToast(mContext, "选择的图片不能超过" + max_num + "张", 0);
                } else {
                    mClickTakePicture();
                }
            }
        });
        cameraRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
            }
        });
        findViewById(R.id.camera_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString(CameraConfig.camera_next_className, next_className);
                // next_className is passed on so the album pages can continue to the same target
                // page.
                Go2Util.goTo(mContext, Go2Util.join(sign, "CameraSelection", null), "", "", b);
            }
        });
        findViewById(R.id.camera_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any recording first, so its file is not left open.
                stopRecord();
                CameraConfig.cleanContainer();
                finish();
            }
        });
        findViewById(R.id.camera_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecord();
                // With neither a video nor a picture, the tap is ignored and the page stays open.
                if (TextUtils.isEmpty(CameraConfig.video_url) && CameraConfig.allPictures.size() == 0) {
                    return;
                }
                if (TextUtils.isEmpty(next_className)) {
                    sendBroadcast(new Intent(CameraConfig.camera_broadcast_action));
                } else {
                    Go2Util.goTo(mContext, Go2Util.join(sign, next_className, null), "", "", null);
                }
                finish();
            }
        });
    }

    /** 录像，最长 video_time 秒 */
    private void startRecord() {
        if (mCamera == null) {
            startCameraPreview();
        }
        // Checked again because starting the preview may not yield a camera.
        if (mCamera == null) {
            return;
        }
        try {
            videoPath = StorageUtils.getPath(mContext) + File.separator + "video_" + System.currentTimeMillis() + ".mp4";
            // MediaRecorder.setCamera needs the camera unlocked from this process first;
            // releaseRecorder locks it again afterwards.
            mCamera.unlock();
            mRecorder = new MediaRecorder();
            mRecorder.setCamera(mCamera);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOrientationHint(mDisplayOrientation);
            // Example: the default video_time of 10 gives 10000 ms, after which MediaRecorder
            // stops writing on its own.
            mRecorder.setMaxDuration(video_time * 1000);
            mRecorder.setOutputFile(videoPath);
            mRecorder.prepare();
            mRecorder.start();
            cameraRecord.setText("停止");
        } catch (Exception e) {
            e.printStackTrace();
            // Releasing on failure resets mRecorder to null, so the next tap tries startRecord
            // again instead of stopRecord.
            releaseRecorder();
            CustomToast.showToast(mContext, "无法录像", 0);
        }
    }

    private void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop throws when no data was recorded. video_url is then left
            // unchanged, but the recorder is still released below.
            mRecorder.stop();
            CameraConfig.video_url = videoPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        releaseRecorder();
        cameraRecord.setText("录像");
    }

    /**
     * Release comes before lock, because the camera can only be locked again once MediaRecorder no
     * longer uses it.
     */
    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            mCamera.lock();
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The photo is decoded, turned by the same display orientation used for video, and then
        // saved.
        Bitmap bitmap = BitmapCompressUtil.rotateBitmap(BitmapCompressUtil.decodeSampledBitmapFromByte(data), mDisplayOrientation);
        onUploadResult(bitmap, new OnSaveResultListener() {
            @Override
            public void onSaveImageResult(String filepath) {
                // Only successfully saved files are added, so allPictures holds paths only.
                if (filepath != null) {
                    CameraConfig.allPictures.add(filepath);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Leaving the page ends a running recording, so the camera and recorder are not held in
        // the background.
        stopRecord();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points to this page, so a newer camera page
        // keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }
}
