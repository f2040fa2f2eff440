/*
 * Builds a recording panel in code: a tip line, a RecordButton and a 取消 label, stacked and
 * centred. The tip line follows the button's start, finish and cancel callbacks. A finished
 * recording hands its path to the panel's listener and then asks it to close, while the cancel
 * label only asks it to close. All of this goes through one optional OnFinishedRecordListener.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.views.RecordButton;

/**
 * 录音面板（放在对话框里）：按住按钮录音，录好后回调文件路径并关闭；点“取消”直接关闭
 */
public class AudioRecordView extends LinearLayout {
    private RecordButton recordButton;
    private TextView tipText;
    private OnFinishedRecordListener listener;

    public AudioRecordView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        int padding = Util.toDip(20);
        setPadding(padding, padding, padding, padding);

        tipText = new TextView(context);
        tipText.setText("按住下方按钮录音，上滑取消");
        tipText.setTextSize(14);
        addView(tipText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        recordButton = new RecordButton(context);
        LayoutParams btnPar = new LayoutParams(Util.toDip(200), Util.toDip(44));
        btnPar.topMargin = Util.toDip(15);
        addView(recordButton, btnPar);

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextSize(14);
        cancel.setPadding(0, Util.toDip(15), 0, 0);
        addView(cancel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the cancel label does nothing. The listener is read at
                // click time, so it may be set after construction.
                if (listener != null) {
                    listener.goFinish();
                }
            }
        });

        recordButton.setRecordListener(new RecordButton.OnRecordListener() {
            @Override
            public void onStart() {
                tipText.setText("正在录音…");
            }

            @Override
            public void onFinish(String audioPath) {
                tipText.setText("录音完成（" + recordButton.getRecordTime() + "秒）");
                if (listener != null) {
                    // The path is delivered before goFinish, so the receiver has it before it
                    // closes the panel.
                    listener.onFinishedRecord(audioPath);
                    listener.goFinish();
                }
            }

            @Override
            public void onCancle() {
                // A cancelled take puts back the initial prompt, so the panel is ready for another
                // attempt.
                tipText.setText("按住下方按钮录音，上滑取消");
            }
        });
    }

    /** 录音文件保存路径 */
    public void setSavePath(String savePath) {
        recordButton.setSavePath(savePath);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.listener = listener;
    }

    public interface OnFinishedRecordListener {
        /** 录好的文件 */
        void onFinishedRecord(String audioPath);

        /** 关闭面板 */
        void goFinish();
    }
}
