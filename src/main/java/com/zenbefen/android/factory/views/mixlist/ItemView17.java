/*
 * Renders a dark, single large-image news row: it inflates the layout plus a divider and a
 * transparent top line, then sets defaults for white title, visible time and author, zero spacing
 * and corner-mark position 3. Image height follows the width at a 1.6 ratio, dates show as
 * yyyy-MM-dd, and after a click the time and author use the dark after-click color.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * 【一图式】 一直深色        新闻列表样式17
 */
public class ItemView17 extends BaseItemView {
    public ItemView17(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_17, null);
        addView(view);
        View line = LayoutInflater
                .from(context)
                .inflate(
                        R.layout.h_line_e0,
                        null);
        addView(line);

        View lineTop = LayoutInflater
                .from(context)
                .inflate(
                        R.layout.h_line_transparent,
                        null);
        addView(lineTop);

        default_title_color = "#ffffff";
        default_showTime = 1;
        showAuthor = 1;
        default_sideDistance = 0;
        default_topDistance = 0;
        cornerPicLocationInt = 3;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    public static ItemView17 getInstance(Context context) {
        return new ItemView17(context);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Fills the screen width minus the outer and side spacing on both sides; for example, a
        // width of 1080 with both spacings at 0 gives a 1080 by 675 image.
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        index_pic_height = (int) (index_pic_width / 1.6);
    }


    @Override
    protected String getFormatTime(String createTime) {
        // If formatting throws NumberFormatException, the raw createTime string is returned
        // unchanged.
        try {
            createTime = DataConvertUtil.formatTime(createTime, "yyyy-MM-dd");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return createTime;
    }


    @Override
    protected boolean isReaded() {
        // Always reports the row as unread to the base class.
        return false;
    }


    @Override
    public void changeTextColorOfListener(TextView textView, int color) {
    }

    @Override
    public void changeOtherColorAfterClick(TextView view, boolean isReaded) {
        if (isReaded) {
            // Read rows use list_item_dark_after_click, and unread rows go back to title_color.
            view.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        } else {
            view.setTextColor(title_color);
        }
    }

    @Override
    public void setListener(ListViewHolder holder) {

        // The base listener runs first, and the time and author labels are then recolored to the
        // dark after-click color.
        super.setListener(holder);
        if (holder.time_tv != null) {
            holder.time_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        }

        if (holder.author_tv != null) {
            holder.author_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        }
    }
}
