/*
 * A horizontal row, built in code, holding a download icon and a grey status label; the label
 * stays empty until setProgress or downloadSuccess sets it.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.compnewsdetail.R;

/**
 * 详情页的缓存按钮：下载图标加状态文字（进度百分比或已缓存）
 */
public class VideoDownloadIcon extends LinearLayout {

    private ImageView icon;
    private TextView text;

    public VideoDownloadIcon(Context context) {
        super(context);
        init(context);
    }

    public VideoDownloadIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        icon = new ImageView(context);
        icon.setImageResource(R.drawable.news_float_read_download);
        text = new TextView(context);
        text.setTextSize(12);
        text.setTextColor(0xff999999);
        // The icon is a fixed 20dp square, converted by Util.dip2px, and the label wraps its text.
        addView(icon, new LayoutParams(Util.dip2px(20), Util.dip2px(20)));
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 缓存中，显示百分比
     */
    public void setProgress(int progress) {
        // The value is not clamped and is shown as given: 45 becomes "45%".
        text.setText(progress + "%");
    }

    public void downloadSuccess() {
        text.setText("已缓存");
    }
}
