/*
 * Renders the default row with the title on the left and a small picture on the right, sized 105
 * by 75 in Util.toDip units. The listen mark is reported as visible only when attrs/readNewsStyle
 * is 1. Its taps go to a static listener shared by every ItemView9 and every subclass, because
 * subclasses inherit the same static field. The left mark follows the inherited showLogoImage
 * value. setImageSize fills the inherited size fields, and resetView then applies them to the
 * picture container.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.listener.onItemViewNewsListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

/**
 * 新闻列表默认样式9：左侧标题、右侧小图；开启听新闻（attrs/readNewsStyle=1）时底部有收听按钮
 */
public class ItemView9 extends BaseItemView {

    /**
     * One slot for the whole class hierarchy: setting it through a subclass also changes what
     * plain ItemView9 rows call.
     */
    private static onItemViewNewsListener sOnItemViewListener;
    private int readNewsStyle;

    public ItemView9(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_9, null);
        addView(view);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(line);
        default_line_color = Variable.DividerColor;
        // Read once per view, so configuration changes after construction are not seen by existing
        // rows.
        readNewsStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/readNewsStyle", "0"));
    }

    public static ItemView9 getInstance(Context context) {
        return new ItemView9(context);
    }

    /**
     * 听新闻、收藏、分享的回调，由列表适配器设置（所有样式9条目共用）
     */
    public static void setOnItemViewListener(onItemViewNewsListener listener) {
        sOnItemViewListener = listener;
    }

    @Override
    public boolean showLeftMarkIcon() {
        // True only when the inherited showLogoImage equals 1.
        return showLogoImage == 1;
    }

    @Override
    public boolean showMixListenerMark() {
        return readNewsStyle == 1;
    }

    @Override
    public void setData(ListViewHolder holder, final ItemBaseBean data) {
        super.setData(holder, data);
        if (holder.mix_item_listen_mark != null) {
            setViewVisibility(holder.mix_item_listen_mark, View.VISIBLE);
            holder.mix_item_listen_mark.setImageResource(R.drawable.mix_listen_news);
            holder.mix_item_listen_mark.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sOnItemViewListener != null) {
                        // Called with the item captured at bind time. Nothing happens while no
                        // listener is set.
                        sOnItemViewListener.onReadNewsClickListener(data);
                    }
                }
            });
        }
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        index_pic_width = Util.toDip(105);
        index_pic_height = Util.toDip(75);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);
        if (holder.index_layout != null) {
            // The cast requires the picture container to sit inside a RelativeLayout; with any
            // other parent type it throws ClassCastException here.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
            layoutParams.width = index_pic_width;
            layoutParams.height = index_pic_height;
            holder.index_layout.setLayoutParams(layoutParams);
        }
    }
}
