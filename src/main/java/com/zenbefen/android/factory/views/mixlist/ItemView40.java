/*
 * Renders a text-only row with a title and brief, plus a listen button and a more button at the
 * bottom. The listen mark is reported to the base class only when the configuration value
 * attrs/readNewsStyle parses to 1; init reads that value once per view. Both buttons pass the
 * bound item to one static listener shared by every ItemView40 row. Taps made while that listener
 * is null are ignored.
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
 * 新闻列表样式40：无图，标题加简介；底部有收听按钮（开启听新闻时）和更多按钮（分享）
 */
public class ItemView40 extends BaseItemView {

    /**
     * Static, so setting it replaces the callback for all existing and future rows of this style
     * at once.
     */
    private static onItemViewNewsListener sOnItemViewListener;
    /**
     * Parsed from configuration with "0" as the default, so a missing value leaves the listen mark
     * off.
     */
    private int readNewsStyle;

    public ItemView40(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_40, null);
        addView(view);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(line);
        default_line_color = Variable.DividerColor;
        // Sets the inherited brief default to 1 so this text-only style shows its brief.
        default_showBrief = 1;
        readNewsStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/readNewsStyle", "0"));
    }

    public static ItemView40 getInstance(Context context) {
        return new ItemView40(context);
    }

    public static void setOnItemViewListener(onItemViewNewsListener listener) {
        sOnItemViewListener = listener;
    }

    @Override
    public boolean showMixListenerMark() {
        // Only the exact value 1 enables the mark. Any other number, including the default 0,
        // turns it off.
        return readNewsStyle == 1;
    }

    @Override
    public boolean showActionMoreIcon() {
        return true;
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
                        // Receives the item captured when this row was bound, not whatever the row
                        // shows later.
                        sOnItemViewListener.onReadNewsClickListener(data);
                    }
                }
            });
        }
        if (holder.action_more != null) {
            setViewVisibility(holder.action_more, View.VISIBLE);
            holder.action_more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sOnItemViewListener != null) {
                        // Sharing goes through the listener instead of opening a screen here, so
                        // the code that set the listener decides how to share.
                        sOnItemViewListener.onShareClickListener(data);
                    }
                }
            });
        }
    }
}
