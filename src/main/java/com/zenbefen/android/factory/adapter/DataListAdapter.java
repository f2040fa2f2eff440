/*
 * Holds the list data, a selected position and the owning DataListView for subclasses that only
 * write getView. appendData and clearData change items and refresh the list, and setSelected
 * repaints it to show the new highlight. Subclasses with their own data may override getCount,
 * getItem and getItems.
 */
package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import com.zenbefen.android.factory.interfaces.DataListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表公共适配器：持有数据 items、额外数据 exData、选中位置 selected 和所属列表，子类只写 getView
 */
public abstract class DataListAdapter extends BaseAdapter {

    protected ArrayList items = new ArrayList();
    /**
     * -1 means no row is selected.
     */
    protected int selected = -1;
    protected DataListView listView;
    protected ItemViewCallBack itemViewCallBack;
    /**
     * 插在列表中的额外数据（如广告），由子类在 appendData 时按位置插入
     */
    protected ArrayList exData;

    public DataListAdapter() {
    }

    public DataListAdapter(ItemViewCallBack itemViewCallBack) {
        this.itemViewCallBack = itemViewCallBack;
    }

    public void setExData(ArrayList exData) {
        this.exData = exData;
    }

    public void setListView(DataListView listView) {
        this.listView = listView;
    }

    /**
     * 追加一页数据并刷新
     */
    public void appendData(ArrayList data) {
        // A null page adds nothing but still refreshes the list.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空数据并刷新
     */
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        // Refreshing here is what makes getView redraw the old and new selected rows.
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
