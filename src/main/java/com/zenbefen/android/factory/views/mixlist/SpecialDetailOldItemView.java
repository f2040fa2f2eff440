/*
 * Renders a row with a small picture on the left and the title, brief and time on the right. init
 * turns on the inherited time default, and setImageSize sets the picture size to 100 by 75 in
 * Util.toDip units. resetView copies that size onto the picture container, so the size takes
 * effect only when setImageSize has run before resetView.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

/**
 * 专题详情的旧样式条目：左侧小图，右侧标题、简介和时间
 */
public class SpecialDetailOldItemView extends BaseItemView {

    public SpecialDetailOldItemView(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_special_old, null);
        addView(view);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(line);
        default_line_color = Variable.DividerColor;
        // Sets the inherited time default to 1; the other row styles here leave it unchanged.
        default_showTime = 1;
    }

    public static SpecialDetailOldItemView getInstance(Context context) {
        return new SpecialDetailOldItemView(context);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        index_pic_width = Util.toDip(100);
        index_pic_height = Util.toDip(75);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);
        // Skipped when the layout has no picture container.
        if (holder.index_layout != null) {
            ViewGroup.LayoutParams layoutParams = holder.index_layout.getLayoutParams();
            layoutParams.width = index_pic_width;
            layoutParams.height = index_pic_height;
            holder.index_layout.setLayoutParams(layoutParams);
        }
    }
}
