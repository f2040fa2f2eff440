/*
 * List item style that inflates view_31 above a divider line and sizes its picture to the full
 * content width, with height at 0.4 of the width.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

/**
 * 列表样式31（专题列表）：标题、通栏大图和简介
 */
public class ItemView31 extends BaseItemView {

    public ItemView31(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_31, null);
        addView(view);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(line);
        default_line_color = Variable.DividerColor;
    }

    public static ItemView31 getInstance(Context context) {
        return new ItemView31(context);
    }

    @Override
    public void setImageSize() {
        // The parent's sizes are computed first, and the two fields are then overwritten.
        super.setImageSize();
        // Width is the screen width minus both side margins: for example, 1080 - (10 + 20) * 2 =
        // 1020.
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // For a width of 1020, 1020 * 0.4 gives 408 after the int cast drops any fraction.
        index_pic_height = (int) (index_pic_width * 0.4);
    }
}
