/*
 * News list item that inflates view_36 with a divider and sizes its picture to the full content
 * width at 16:9. When the configured readNewsStyle is 1, it also shows a listen button. Clicks on
 * that button go to one static listener shared by every ItemView36, set through
 * setOnItemViewListener, which receives the bound item's data.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.listener.onItemViewNewsListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

/**
 * 新闻列表样式36：标题在上、通栏大图在下；开启听新闻时底部有收听按钮
 */
public class ItemView36 extends BaseItemView {

    /**
     * Static, so one listener serves every instance until it is replaced; while it is null, clicks
     * do nothing.
     */
    private static onItemViewNewsListener sOnItemViewListener;
    private int readNewsStyle;

    public ItemView36(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_36, null);
        addView(view);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(line);
        default_line_color = Variable.DividerColor;
        cornerPicLocationInt = 3;
        placeIndexpic = R.drawable.default_logo_loading_400;
        // Read once per instance. The config default "0" keeps the listen button hidden unless the
        // value is configured as 1.
        readNewsStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/readNewsStyle", "0"));
    }

    public static ItemView36 getInstance(Context context) {
        return new ItemView36(context);
    }

    public static void setOnItemViewListener(onItemViewNewsListener listener) {
        sOnItemViewListener = listener;
    }

    @Override
    public boolean showMixListenerMark() {
        return readNewsStyle == 1;
    }

    @Override
    public void setData(ListViewHolder holder, final ItemBaseBean data) {
        // The base class binds the holder first; the listen mark is then set up only when this
        // layout has one.
        super.setData(holder, data);
        if (holder.mix_item_listen_mark != null) {
            setViewVisibility(holder.mix_item_listen_mark, showMixListenerMark() ? View.VISIBLE : View.GONE);
            holder.mix_item_listen_mark.setImageResource(R.drawable.mix_listen_news);
            // The click listener is replaced on every bind, so it always reports the data from the
            // latest setData call.
            holder.mix_item_listen_mark.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sOnItemViewListener != null) {
                        sOnItemViewListener.onReadNewsClickListener(data);
                    }
                }
            });
        }
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // 通栏 16:9
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // For a width of 1020, the height is 573, because the int cast drops the .75.
        index_pic_height = (int) (index_pic_width * 0.5625);
    }
}
