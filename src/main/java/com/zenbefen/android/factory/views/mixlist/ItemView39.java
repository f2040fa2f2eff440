/*
 * Renders a row with a picture on the left and the title and brief on the right, with the picture
 * fixed at 120 by 80 in Util.toDip units. setImageSize stores that size in the inherited
 * index_pic_width and index_pic_height fields, and resetView copies those fields onto the picture
 * container. The new size therefore applies only when setImageSize has run before resetView.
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
 * 列表样式39：左侧图片，右侧标题和简介
 */
public class ItemView39 extends BaseItemView {

    public ItemView39(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_39, null);
        addView(view);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(line);
        default_line_color = Variable.DividerColor;
    }

    public static ItemView39 getInstance(Context context) {
        return new ItemView39(context);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        index_pic_width = Util.toDip(120);
        index_pic_height = Util.toDip(80);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);
        // Skipped when the holder has no picture container, which leaves whatever size the base
        // class gave it.
        if (holder.index_layout != null) {
            ViewGroup.LayoutParams layoutParams = holder.index_layout.getLayoutParams();
            layoutParams.width = index_pic_width;
            layoutParams.height = index_pic_height;
            holder.index_layout.setLayoutParams(layoutParams);
        }
    }
}
