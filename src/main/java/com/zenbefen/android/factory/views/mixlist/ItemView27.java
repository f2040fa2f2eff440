/*
 * Renders a full-width video card with a 16:10 image, a title, the column name prefixed with "#",
 * and a duration label, followed by a divider and a transparent spacer line. initView has to run
 * before setImageSize, because img_layout is only looked up there. setData formats the millisecond
 * duration through getDuration and formatTime. setListener picks the detail screen according to
 * the isVodTypeTwo flag passed in through setParams.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.Position;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

@SuppressLint("InflateParams")
public class ItemView27 extends BaseItemView {
    private ImageView index_gray;
    private RelativeLayout img_layout;
    /**
     * Set through setParams. When it is 1, items of module vod open the animated detail screen
     * instead of the generic one.
     */
    private int isVodTypeTwo = 0;

    public ItemView27(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_27, null, false);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        View lineTop = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
        this.addView(view);
        this.addView(line);
        this.addView(lineTop);
        default_showTime = 1;
        default_title_color = "#ffffff";
        default_sideDistance = 0;
        default_topDistance = 0;
        default_out_topDiatance = 0;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        img_layout = (RelativeLayout) convertView.findViewById(R.id.index_img_layout);
        holder.vodtime_tv = (TextView) convertView.findViewById(R.id.vodtime_tv);
        index_gray = (ImageView) convertView.findViewById(R.id.index_gray);
    }


    public static ItemView27 getInstance(Context context) {
        return new ItemView27(context);
    }

    @Override
    public void setParams(int params) {
        this.isVodTypeTwo = params;
    }

    /**
     * Read tracking is off for this card: both the check and the setter return false.
     */
    @Override
    protected boolean isReaded() {
        return false;
    }

    @Override
    protected boolean setReaded() {
        return false;
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // The image fills the screen width minus the outer and side margins on both sides, with a
        // height of 0.625 times that width. For example, WIDTH 1080 with zero margins gives 1080
        // by 675.
        index_pic_width = Variable.WIDTH - ((outSideDistance + sideDistance) * 2);
        index_pic_height = (int) (index_pic_width * 0.625);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                index_pic_width, index_pic_height);
        // img_layout is assigned only in initView, so calling this method first throws a
        // NullPointerException.
        img_layout.setLayoutParams(params);
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        super.setData(holder, data);
        setText(holder.vodtime_tv, getDuration(itemBaseBean.getDuration()));
        setText(holder.column_tv, "#" + itemBaseBean.getColumn_name());
    }

    @Override
    public void setListener(ListViewHolder holder) {
        Map<String, String> map = new HashMap<String, String>();
        // On the animated vod path, the bundle carries the whole item list, the module sign and a
        // navigation title: the configured navBarTitle, or else the module name. When the image
        // view exists, it also carries the image's on-screen x and y, the list position and a
        // Position built from that view.
        if (isVodTypeTwo == 1 && TextUtils.equals("vod", itemBaseBean.getModule_id())) {
            map.put("id", itemBaseBean.getId());
            map.put("title", itemBaseBean.getTitle());
            map.put("content_fromid", itemBaseBean.getContent_fromid());
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", items);
            bundle.putString("sign", module_data.get("sign"));
            bundle.putString("nav_title", ConvertUtils.outFirstNotEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ""),
                    module_data != null ? module_data.get("name") : ""));

            if (holder.index_img != null) {
                int[] xy = new int[2];
                holder.index_img.getLocationOnScreen(xy);
                bundle.putInt("x", xy[0]);
                bundle.putInt("y", xy[1]);
                bundle.putInt("position", position);
                bundle.putParcelable("position_extra", Position.from(holder.index_img));
            }

            Go2Util.goTo(context, Go2Util.join(module_data.get("sign"), "NewsVodDetailAnimation", map), itemBaseBean.getOutlink(), "", bundle);
        } else {
            map.put("id", itemBaseBean.getId());
            map.put("title", itemBaseBean.getTitle());
            map.put("content_fromid", itemBaseBean.getContent_fromid());
            Bundle bundle = new Bundle();
            // Any other item routes by its own module id, with an empty bundle.
            Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "", map), itemBaseBean.getOutlink(), "", bundle);
        }

    }

    /**
     * Reads the duration as milliseconds through ConvertUtils.toFloat and truncates it to whole
     * seconds. For example, "3725000" gives 3725 s, which is 62 minutes, so formatTime(1, 2, 5)
     * returns 1'02'05''. "45000" gives 00'45''.
     */
    public String getDuration(String duration) {
        String result = "";
        int allTime = (int) (ConvertUtils.toFloat(duration) / 1000);
        result = "";
        final int mSecond = 60;
        final int mHour = 60;
        if (allTime < mSecond) {
            result = formatTime(0, 0, allTime);
        } else {
            int minute = allTime / mSecond;
            if (minute < mHour) {
                result = formatTime(0, minute, allTime % mSecond);
            } else {
                result = formatTime(minute / mHour, minute % mHour, allTime % mSecond);
            }

        }
        return result;
    }


    /**
     * Minutes and seconds are zero-padded to two digits, and zero or negative values print as 00.
     * Hours are not padded and are omitted when zero. A value of 60 or more would leave its field
     * empty, but getDuration only passes remainders below 60.
     */
    private String formatTime(int hour, int min, int second) {
        String secondStr = "";
        String minStr = "";
        if (min <= 0) {
            minStr = "00";
        } else if (min < 10) {
            minStr = "0" + min;
        } else if (min < 60) {
            minStr = min + "";
        }

        if (second <= 0) {
            secondStr = "00";
        } else if (second < 10) {
            secondStr = "0" + second;
        } else if (second < 60) {
            secondStr = second + "";
        }

        return hour > 0 ? hour + "'" + minStr + "'" + secondStr + "''" : minStr + "'" + secondStr + "''";

    }

}
