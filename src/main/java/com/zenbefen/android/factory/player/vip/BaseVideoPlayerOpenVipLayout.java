/*
 * Builds a paywall overlay entirely in code: a tip line, then text buttons in a fixed order
 * (membership, buy this video, log in, replay). Which buttons appear is decided once in the
 * constructor from the flags and the login token, so the layout must be rebuilt when those change.
 * Each click handler reads videoPayListener at click time, so the listener may be set after
 * construction.
 */
package com.zenbefen.android.factory.player.vip;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.player.impl.VideoPayListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * 试看结束后盖在播放器上的付费层：开通会员、购买本片、未登录时去登录，以及重播
 */
public class BaseVideoPlayerOpenVipLayout extends LinearLayout {

    /**
     * Null until setVideoPayListener is called; clicks before that do nothing.
     */
    private VideoPayListener videoPayListener;

    public BaseVideoPlayerOpenVipLayout(Context context, Map<String, String> module_data, boolean vip_visible,
                                        boolean buy_visible, String fee) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xCC000000);
        // The button color is the module's button background color, falling back to the global
        // color scheme and then to a fixed red.
        int mainColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850"));

        TextView tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        tip.setText("试看结束");
        addView(tip);

        if (vip_visible) {
            addButton(context, "开通会员", mainColor, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoPayListener != null) {
                        videoPayListener.vipOnClick();
                    }
                }
            });
        }
        if (buy_visible) {
            // fee is inserted as given, so "9.9" shows as 购买本片(9.9元).
            addButton(context, "购买本片(" + fee + "元)", mainColor, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoPayListener != null) {
                        videoPayListener.movieOnClick();
                    }
                }
            });
        }
        // The login prompt appears only when no user token is stored, and the token is read once,
        // here.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            addButton(context, "已购买？去登录", mainColor, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoPayListener != null) {
                        videoPayListener.goLoginOnClick();
                    }
                }
            });
        }
        // Replay is always added, in gray, so it stands apart from the paid actions.
        addButton(context, "重播", Color.GRAY, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPayListener != null) {
                    videoPayListener.replayClick();
                }
            }
        });
    }

    private void addButton(Context context, String text, int color, OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        // dip2px makes the 8 dp padding the same physical size on every screen density.
        int padding = Util.dip2px(8);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        addView(button);
    }

    public void setVideoPayListener(VideoPayListener videoPayListener) {
        this.videoPayListener = videoPayListener;
    }
}
