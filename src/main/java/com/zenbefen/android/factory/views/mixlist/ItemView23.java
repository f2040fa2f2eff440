/*
 * List item style that inflates view_23 above a divider line and sizes its picture to the full
 * content width at 16:9.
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
 * 列表样式23：通栏大图，标题在图下
 */
public class ItemView23 extends BaseItemView {

    public ItemView23(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_23, null);
        addView(view);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(line);
        default_line_color = Variable.DividerColor;
    }

    public static ItemView23 getInstance(Context context) {
        return new ItemView23(context);
    }

    @Override
    public void setImageSize() {
        // The parent's sizes are computed first, and the two fields are then overwritten.
        super.setImageSize();
        // Width is the screen width minus both side margins: for example, 1080 - (10 + 20) * 2 =
        // 1020.
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // For a width of 1020, 1020 * 0.5625 = 573.75, which the int cast truncates to 573.
        index_pic_height = (int) (index_pic_width * 0.5625);
    }
}
