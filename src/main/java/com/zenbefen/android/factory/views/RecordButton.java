/*
 * Drives a MediaRecorder from touch events. A down event starts recording to savePath, an up event
 * finishes or cancels depending on how far the finger moved up, and a system cancel discards the
 * take. The recorder field is the shared state: it stays null when startRecord fails or savePath
 * is unset, and finishRecord and cancelRecord then do nothing. Results go to OnRecordListener, and
 * the rounded length is kept for getRecordTime.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.zenbefen.android.util.CustomToast;

import java.io.File;

/**
 * 按住录音的按钮：按下开始录音，松开结束，上滑松开取消；不足 1 秒的录音作废。
 * 录音类型为 MediaRecorder.AudioEncoder 的值（默认 AMR_NB，3 为 AAC）。
 */
public class RecordButton extends Button {
    private static final int MIN_RECORD_MILLIS = 1000;
    /**
     * Measured in raw pixels, since MotionEvent.getY reports pixels.
     */
    private static final int CANCEL_DISTANCE = 100;

    private String savePath;
    private int recordType = MediaRecorder.AudioEncoder.AMR_NB;
    private OnRecordListener recordListener;
    private MediaRecorder recorder;
    private long startTime;
    private int recordTime;
    private float downY;
    /**
     * The label restored after each recording, taken from the XML text or from the default.
     */
    private CharSequence normalText;

    public RecordButton(Context context) {
        super(context);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (TextUtils.isEmpty(getText())) {
            setText("按住 说话");
        }
        normalText = getText();
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setRecordListener(OnRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    /** 上一次录音的时长（秒） */
    public int getRecordTime() {
        // Only a successful finish updates this value, so cancelled or too-short takes keep the
        // previous one.
        return recordTime;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so multi-pointer actions that carry a pointer index fall to the
        // default branch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                startRecord();
                // Returning true on down makes the later move and up events come to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // downY minus the current Y is positive when the finger has moved up, and past 100
                // px the label warns that releasing will cancel.
                setText(downY - event.getY() > CANCEL_DISTANCE ? "松开手指 取消发送" : "松开 结束");
                return true;
            case MotionEvent.ACTION_UP:
                if (downY - event.getY() > CANCEL_DISTANCE) {
                    cancelRecord();
                } else {
                    finishRecord();
                }
                return true;
            // Sent when a parent takes over the gesture, and the take is discarded.
            case MotionEvent.ACTION_CANCEL:
                cancelRecord();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecord() {
        // Without a path no recorder is created, so the whole gesture does nothing.
        if (TextUtils.isEmpty(savePath)) {
            return;
        }
        File file = new File(savePath);
        // Creates any missing parent folders so that setOutputFile can write there.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // recordType picks both the encoder and its container: AAC goes into an ADTS stream,
            // and any other value goes into an AMR_NB file.
            if (recordType == MediaRecorder.AudioEncoder.AAC) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            }
            // MediaRecorder requires the source, format, encoder, output file, prepare and start
            // in this order, and other orders throw IllegalStateException.
            recorder.setAudioEncoder(recordType);
            recorder.setOutputFile(savePath);
            recorder.prepare();
            recorder.start();
            // The start time is taken only after start succeeds, so the measured length leaves out
            // setup time.
            startTime = System.currentTimeMillis();
            setText("松开 结束");
            if (recordListener != null) {
                recordListener.onStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Sets recorder back to null, so the following up event is ignored.
            releaseRecorder();
            CustomToast.showToast(getContext(), "录音失败，请检查麦克风权限", 0);
        }
    }

    private boolean stopRecorder() {
        if (recorder == null) {
            return false;
        }
        boolean ok = true;
        try {
            // stop throws when nothing valid was recorded, for example right after start, and that
            // counts as a failure.
            recorder.stop();
        } catch (Exception e) {
            ok = false;
        }
        // Runs on both outcomes, so the recorder is always freed and the label reset.
        releaseRecorder();
        setText(normalText);
        return ok;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void finishRecord() {
        if (recorder == null) {
            return;
        }
        long millis = System.currentTimeMillis() - startTime;
        boolean ok = stopRecorder();
        // A failed stop is handled like a short take. Example: 800 ms is under the 1000 ms floor,
        // so the file is deleted and onCancle fires.
        if (!ok || millis < MIN_RECORD_MILLIS) {
            new File(savePath).delete();
            CustomToast.showToast(getContext(), "录音时间太短", 0);
            if (recordListener != null) {
                recordListener.onCancle();
            }
            return;
        }
        // Rounded to whole seconds. Example: 1499 ms gives 1 and 2500 ms gives 3.
        recordTime = (int) Math.round(millis / 1000.0);
        if (recordListener != null) {
            recordListener.onFinish(savePath);
        }
    }

    private void cancelRecord() {
        if (recorder == null) {
            return;
        }
        stopRecorder();
        // The partial file is deleted whatever stopRecorder returned.
        new File(savePath).delete();
        if (recordListener != null) {
            recordListener.onCancle();
        }
    }

    public interface OnRecordListener {
        void onStart();

        void onFinish(String audioPath);

        void onCancle();
    }
}
