/*
 * Records microphone audio to an AMR-NB file for a web page's JS bridge. One app-wide instance
 * holds at most one MediaRecorder. startRecord throws away any current recorder and starts a new
 * file in the cache directory. finishRecord stops it, stores the whole seconds elapsed for
 * getRecordTime, then calls the listener with the path and then goFinish. The listener must be set
 * before finishRecord or the result is lost.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

/**
 * 网页 JS 桥的录音：startRecord 开始录制 AMR 文件，finishRecord 结束并回调文件路径
 */
public class WebAudioRecordUtil {

    private static WebAudioRecordUtil instance;
    private Context mContext;
    private MediaRecorder mRecorder;
    private String mAudioPath;
    private long mStartTime;
    private int mRecordTime;
    private OnFinishedRecordListener mListener;

    public interface OnFinishedRecordListener {
        /**
         * audioPath 为 null 表示没有进行中的录音
         */
        void onFinishedRecord(String audioPath);

        void goFinish();
    }

    private WebAudioRecordUtil(Context context) {
        // The application context is kept so the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized WebAudioRecordUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WebAudioRecordUtil(context);
        }
        return instance;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        mListener = listener;
    }

    /**
     * 开始录音；已在录音时先丢弃上一段
     */
    public void startRecord() {
        releaseRecorder();
        // Uses external cache when available and internal cache otherwise. The millisecond
        // timestamp keeps file names apart.
        File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
        mAudioPath = new File(dir, "web_record_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mAudioPath);
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            mAudioPath = null;
        }
    }

    /**
     * 结束录音并回调路径，录音时长（秒）由 getRecordTime 取得
     */
    public void finishRecord() {
        String path = null;
        if (mRecorder != null) {
            try {
                // If stop throws, path stays null even though a file may already be on disk.
                mRecorder.stop();
                path = mAudioPath;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Integer division truncates, so 2.9 seconds becomes 2. This runs even when stop
            // failed. Without a recorder the old value is kept.
            mRecordTime = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
            releaseRecorder();
        }
        mAudioPath = null;
        // The listener is called on every finishRecord, even with no recording, and goFinish
        // always follows onFinishedRecord.
        if (mListener != null) {
            mListener.onFinishedRecord(path);
            mListener.goFinish();
        }
    }

    public int getRecordTime() {
        return mRecordTime;
    }

    /**
     * Release errors are logged and ignored, and the field is always cleared.
     */
    private void releaseRecorder() {
        if (mRecorder != null) {
            try {
                mRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRecorder = null;
        }
    }
}
