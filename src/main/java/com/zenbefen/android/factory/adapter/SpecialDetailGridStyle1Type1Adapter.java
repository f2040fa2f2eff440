/*
 * Shows the special topic's columns as single-line, centered text cells, coloring the selected one
 * with the configured theme color. A tap stores the position and posts a "special_refsh" event
 * under the sign given at construction, carrying the tapped column bean.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpecialFloatColumnBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题详情的栏目快捷宫格：点击栏目发出 "special_refsh" 事件，由详情页跳到该栏目
 */
public class SpecialDetailGridStyle1Type1Adapter extends BaseAdapter {
    private Context mContext;
    /**
     * Passed as the first argument of every posted event; receivers must use the same sign.
     */
    private String sign;
    private List<SpecialFloatColumnBean> list = new ArrayList<>();
    /**
     * -1 means no column is highlighted; the value only changes colors when a cell is bound again.
     */
    private int selectIndex = -1;
    private int mainColor;

    public SpecialDetailGridStyle1Type1Adapter(Context mContext, String sign) {
        this.mContext = mContext;
        this.sign = sign;
        // Theme color is read once from the "attrs/colorScheme" config key, with "#ff4c87" as the
        // fallback.
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87");
    }

    /**
     * The list may be replaced by null here; getCount then returns zero rows.
     */
    public void setData(List<SpecialFloatColumnBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = new TextView(mContext);
            // AbsListView parameters because the cell is placed directly in an adapter view;
            // height is fixed at 30 dip and the width fills the column.
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(30)));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(13);
            textView.setSingleLine(true);
            convertView = textView;
        } else {
            textView = (TextView) convertView;
        }
        final SpecialFloatColumnBean bean = list.get(position);
        textView.setText(bean.getKey());
        textView.setTextColor(position == selectIndex ? mainColor : Color.parseColor("#333333"));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex = position;
                EventUtil.getInstance().post(sign, "special_refsh", bean);
            }
        });
        return convertView;
    }
}
