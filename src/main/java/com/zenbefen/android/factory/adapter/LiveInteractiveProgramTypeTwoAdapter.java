/*
 * Lists program schedule entries from a PlayBean list given at construction, which replaces the
 * base class's items for count, lookup and getItems. Each row shows start time, theme and a mark.
 * Entries for which the display flag and a time check against now pass are drawn as active; all
 * others are greyed out. The base class's selected index picks one active row to highlight in the
 * configured button color with a scrolling title.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.compLiveInteractivestyle1.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveInteractiveProgramTypeTwoAdapter extends DataListAdapter {
    private Context mContext;
    private int selectedItem = -1;
    private ArrayList<PlayBean> list = new ArrayList<>();
    private int buttonBgColor;

    public LiveInteractiveProgramTypeTwoAdapter(Context mContext, Map<String, String> module_data, ArrayList<PlayBean> list) {
        this.mContext = mContext;
        // Reads the mark and highlight color from module_data at "attrs/button_backgroundcolor",
        // falling back to "#929292".
        buttonBgColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#929292");
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public List getItems() {
        return list;
    }

    @Override
    public void setSelected(int sel) {
        super.setSelected(sel);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call without reusing convertView, so each row starts from
        // layout defaults and only the branches below change it.
        ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_interactive_program_list_item2, parent, false);
        holder.item_time = (TextView) view.findViewById(R.id.item_time);
        holder.item_name = (TextView) view.findViewById(R.id.item_name);
        holder.item_mark = (TextView) view.findViewById(R.id.item_mark);
        view.setTag(holder);

        PlayBean bean = list.get(position);
        holder.item_time.setText(bean.getStime());
        holder.item_name.setText(bean.getTheme());
        holder.item_name.setTextColor(0xFF333333);
        holder.item_mark.setTextColor(buttonBgColor);

        // The entry's start is built as dates plus start_time and compared with the current time,
        // both in yyyy-MM-dd HH:mm.
        String time = bean.getDates() + " " + bean.getStart_time();
        // An entry is active when display is not "0" and DataConvertUtil.compareTime returns false
        // for its start against now. The mark then reads "直播中" when both display and zhi_play are
        // "1".
        if (!"0".equals(bean.getDisplay()) && !DataConvertUtil.compareTime(
                DataConvertUtil.formatTime(time, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
            holder.item_mark.setVisibility(View.VISIBLE);
            if ("1".equals(bean.getDisplay()) && "1".equals(bean.getZhi_play())) {
                holder.item_mark.setText("直播中");
            }
            // The selected active row gets the button color on time and name, the mark "正在播放", and
            // a single-line marquee on the name that repeats without limit; setSelected(true)
            // starts the scroll.
            if (selected == position) {
                holder.item_time.setTextColor(buttonBgColor);
                holder.item_name.setTextColor(buttonBgColor);
                holder.item_mark.setText("正在播放");
                holder.item_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.item_name.setSingleLine();
                holder.item_name.setFocusable(true);
                holder.item_name.setFocusableInTouchMode(true);
                holder.item_name.setHorizontallyScrolling(true);
                holder.item_name.setMarqueeRepeatLimit(Integer.MAX_VALUE);
                holder.item_name.setSelected(true);
            }
        } else {
            // Inactive entries hide the mark but keep its space, and draw time and name in light
            // grey.
            holder.item_mark.setVisibility(View.INVISIBLE);
            holder.item_name.setTextColor(0xFFCCCCCC);
            holder.item_time.setTextColor(0xFFCCCCCC);
        }

        return view;
    }

    class ViewHolder {
        TextView item_time;
        TextView item_name;
        TextView item_mark;
    }
}
