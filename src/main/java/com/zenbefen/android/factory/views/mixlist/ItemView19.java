/*
 * Renders a dark, single large-image row whose brief line shows the column name, with white title
 * and brief text. setParams switches the click target: with a value of 1, vod items open the
 * VodDetailsTypeTwoPlayer page instead of the generic detail route. Each click saves read state
 * and darkens the title and brief. Read coloring by the base class is suppressed through isReaded
 * and the empty color hook.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 【一图式】 一直深色        新闻列表样式19
 */
public class ItemView19 extends BaseItemView {
    /**
     * 1 means vod items open the type-two player page; it is only set through setParams.
     */
    private int isVodTypeTwo = 0;

    public ItemView19(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {

        View view = LayoutInflater.from(context).inflate(
                R.layout.view_19, null);
        addView(view);
        View line = LayoutInflater
                .from(context)
                .inflate(
                        R.layout.h_line_e0,
                        null);
        addView(line);
        default_title_color = "#ffffff";
        default_brief_color = "#ffffff";
        default_showBrief = 1;

        cornerPicLocationInt = 5;

        default_topDistance = 0;
        default_sideDistance = 0;
        default_out_topDiatance = 5;
        default_spaceBriefToTitle = 0;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    public static ItemView19 getInstance(Context context) {
        return new ItemView19(context);
    }

    @Override
    public void setParams(int params1) {
        // Stores the value that setListener checks on each click.
        isVodTypeTwo = params1;
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // For example, a width of 1080 gives a height of 675.
        index_pic_height = (int) (index_pic_width * 0.625);
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        super.setData(holder, data);
        // The brief view is reused to show the column name instead of the item's brief.
        setText(holder.brief_tv, itemBaseBean.getColumn_name());

        // Vod items with corner location 5 get 40 dp of right padding instead of 10 dp, which
        // keeps the right side of the text area clear.
        if (TextUtils.equals("vod", itemBaseBean.getModule_id())&&cornerPicLocationInt == 5 && holder.content_layout != null) {
            holder.content_layout.setPadding(Util.toDip(10), Util.toDip(8), Util.toDip(40), Util.toDip(8));
        } else if (holder.content_layout != null) {
            holder.content_layout.setPadding(Util.toDip(10), Util.toDip(8), Util.toDip(10), Util.toDip(8));
        }
    }

    /**
     * Does not call super, so this method alone decides where a click goes.
     */
    @Override
    public void setListener(ListViewHolder holder) {
        Map<String,String> map = new HashMap<>();
        Bundle bundle = new Bundle();
        // 支持跳转播放器页面
        if (isVodTypeTwo == 1 && TextUtils.equals("vod", itemBaseBean.getModule_id())) {
            map.put("id", itemBaseBean.getId());
            map.put("name", itemBaseBean.getTitle());
            bundle = new Bundle();
            Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "VodDetailsTypeTwoPlayer", map), itemBaseBean.getOutlink(), "",
                    bundle);
        }else {
            map.put("id", itemBaseBean.getId());
            map.put("title", itemBaseBean.getTitle());
            map.put("content_fromid", itemBaseBean.getContent_fromid());
            Go2Util.goTo(
                    context,
                    Go2Util.join(itemBaseBean.getModule_id(),
                            "",
                            map),
                    itemBaseBean.getOutlink(), "",
                    bundle);
        }
        // 保存已读状态
        ReadedUtil.saveReaded(fdb,itemBaseBean.getModule_id(), itemBaseBean.getId());

        holder.title_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        // Some layouts lack a brief view, so it is null-checked before recoloring; the title is
        // not.
        if (holder.brief_tv != null) {
            holder.brief_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        }
    }

    @Override
    protected boolean isReaded() {
        // Always reports unread, so the base class never applies its read styling.
        return false;
    }

    @Override
    public void changeTextColorOfListener(TextView textView, int color) {
    }

    @Override
    public void changeOtherColorAfterClick(TextView view, boolean isReaded) {
        if (isReaded) {
            view.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        } else {
            view.setTextColor(title_color);
        }
    }

}
