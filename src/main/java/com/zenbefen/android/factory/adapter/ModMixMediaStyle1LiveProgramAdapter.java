/*
 * Lists programme rows from its own PlayBean list. getCount, getItem and getItems return that list
 * in place of the inherited items, so the base appendData and clearData leave it unchanged.
 * isPlayable decides whether each row is greyed or marked, and the inherited selected position
 * picks the row labelled as now playing.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.modmixmediastyle1.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 融媒体直播的节目单：时间、节目名，已开始的节目显示“回看/直播中”，选中的显示“正在播放”。
 * 也作为播放器的选集列表。
 */
public class ModMixMediaStyle1LiveProgramAdapter extends DataListAdapter {
    private Context mContext;
    private ArrayList<PlayBean> list;
    private int markColor;

    public ModMixMediaStyle1LiveProgramAdapter(Context mContext, Map<String, String> module_data, ArrayList<PlayBean> list) {
        this.mContext = mContext;
        // A null list becomes empty so counting and binding never see null.
        this.list = list == null ? new ArrayList<PlayBean>() : list;
        markColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#929292");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public List getItems() {
        return list;
    }

    /** 节目已开始（可播放） */
    public static boolean isPlayable(PlayBean bean) {
        String time = bean.getDates() + " " + bean.getStart_time();
        // A row with display "0" is never playable. Otherwise "dates start_time" is parsed as
        // yyyy-MM-dd HH:mm, and the row is playable when DataConvertUtil.compareTime of that time
        // against the current minute returns false.
        return !"0".equals(bean.getDisplay()) && !DataConvertUtil.compareTime(DataConvertUtil.formatTime(time, "yyyy-MM-dd HH:mm"),
                DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no recycled state
        // carries over.
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_interactive_program_list_item2, parent, false);
        TextView itemTime = (TextView) view.findViewById(R.id.item_time);
        TextView itemName = (TextView) view.findViewById(R.id.item_name);
        TextView itemMark = (TextView) view.findViewById(R.id.item_mark);
        PlayBean bean = list.get(position);
        itemTime.setText(bean.getStime());
        itemName.setText(bean.getTheme());
        itemName.setTextColor(0xFF333333);
        itemTime.setTextColor(0xFF333333);
        itemMark.setTextColor(markColor);
        if (isPlayable(bean)) {
            itemMark.setVisibility(View.VISIBLE);
            itemMark.setText("1".equals(bean.getZhi_play()) ? "直播中" : "回看");
            // Selection shows only on playable rows; a selected row that has not started keeps the
            // grey look and the hidden mark.
            if (selected == position) {
                itemTime.setTextColor(markColor);
                itemName.setTextColor(markColor);
                itemMark.setText("正在播放");
            }
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so rows have the same layout in
            // both cases.
            itemMark.setVisibility(View.INVISIBLE);
            itemName.setTextColor(0xFFCCCCCC);
            itemTime.setTextColor(0xFFCCCCCC);
        }
        return view;
    }
}
