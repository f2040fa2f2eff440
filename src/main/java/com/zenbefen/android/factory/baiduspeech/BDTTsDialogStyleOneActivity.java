/*
 * Builds a bottom-anchored, full-width settings sheet in code: titled rows of equally wide buttons
 * for voice, speed, play mode and sleep timer. Every button posts an event under the
 * "BDTTsDialogActivity" sign with its own action name and value, then finishes; the last button
 * only finishes. Each row's action and value arrays are parallel to its labels, so index i of all
 * three describes one button.
 */
package com.zenbefen.android.factory.baiduspeech;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;

/**
 * 听新闻设置（样式一悬浮窗的设置按钮打开）：选男声/女声、语速、单条/连续播放、定时关闭。
 * 选择通过事件 BDTTsDialogActivity 发给朗读服务
 */
public class BDTTsDialogStyleOneActivity extends Activity {
    /**
     * Event sign every button posts under; receivers must listen on the same string.
     */
    protected static final String EVENT_SIGN = "BDTTsDialogActivity";
    protected int mainColor;
    protected LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature request after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87");
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        contentLayout.setPadding(Util.toDip(15), Util.toDip(10), Util.toDip(15), Util.toDip(10));

        addTitle("声音");
        // Both values are null, so the action name alone tells the choice.
        addRow(new String[]{"男声", "女声"}, new String[]{"speech_man", "speech_female"}, new Object[]{null, null});
        addTitle("语速");
        // All speed buttons share the action "source" and differ only by value, e.g. "正常" sends 5.
        addRow(new String[]{"慢", "正常", "快"}, new String[]{"source", "source", "source"}, new Object[]{3, 5, 7});
        addTitle("播放方式");
        addRow(new String[]{"单条播放", "连续播放"}, new String[]{"one_start", "more_start"}, new Object[]{null, null});
        addTitle("定时关闭");
        // Timer values are strings, with "close" for off, while speed values are integers, so
        // receivers must handle each type.
        addRow(new String[]{"不开启", "15分钟", "30分钟", "60分钟", "90分钟"},
                new String[]{"Timer", "Timer", "Timer", "Timer", "Timer"},
                new Object[]{"close", "15", "30", "60", "90"});
        TextView close = newButton("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentLayout.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(44)));
        setContentView(contentLayout);
        // Applied after setContentView so the window spans the screen width, wraps its content
        // height and sits at the bottom.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void addTitle(String text) {
        TextView title = new TextView(this);
        title.setText(text);
        title.setTextColor(0xFF999999);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setPadding(0, Util.toDip(10), 0, Util.toDip(5));
        contentLayout.addView(title);
    }

    /**
     * labels, actions and values must have the same length; a shorter actions or values array
     * throws when that button is clicked.
     */
    private void addRow(String[] labels, final String[] actions, final Object[] values) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            TextView button = newButton(labels[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUtil.getInstance().post(EVENT_SIGN, actions[index], values[index]);
                    finish();
                }
            });
            // Zero width with weight 1 splits the row evenly, e.g. the five timer buttons each get
            // a fifth.
            row.addView(button, new LinearLayout.LayoutParams(0, Util.toDip(36), 1));
        }
        contentLayout.addView(row);
    }

    /**
     * Reads mainColor, so it must be called only after onCreate has assigned it.
     */
    protected TextView newButton(String text) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(mainColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return button;
    }
}
