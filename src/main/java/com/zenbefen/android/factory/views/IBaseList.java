/*
 * Declares what an adapter calls on a list row. One-time setup receives the holder, the row View
 * and a FinalDb, and per-item binding receives an ItemBaseBean and a position. Style maps, list
 * data and the width limit arrive through separate setters.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 列表条目视图：适配器按 setModuleData → initView → setList → setParams → setImageSize → resetView
 * 建立视图，每次绑定再调 setOnMoreClickListener → getNewsId → setData → setPosition
 */
public interface IBaseList {

    void setList(ArrayList list);

    void setCssid(String cssid);

    void setParams(int max_width);

    void initView(ListViewHolder holder, View item, FinalDb fdb);

    /**
     * Binds one ItemBaseBean into the views kept by the given holder.
     */
    void setData(ListViewHolder holder, ItemBaseBean data);

    void setModuleData(Map<String, String> module_data, Map<String, String> listStyle_data);

    void resetView(ListViewHolder holder, BaseItemView item);

    void setType(ListViewHolder holder);

    void setOnMoreClickListener(ListViewHolder holder, ItemBaseBean bean);

    void getNewsId(String id);

    void setImageSize();

    void setListener(ListViewHolder holder);

    void setPosition(int position);

    void changeTextColorOfListener(TextView textView, int color);
}
