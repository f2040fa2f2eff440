/*
 * Base adapter that keeps the context and a ready LayoutInflater for subclasses, which still
 * supply getCount and getView.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 只需实现 getCount 与 getView 的简单列表适配器
 */
public abstract class BaseSimpleAdapter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater inflater;

    public BaseSimpleAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than a data object; callers
        // needing the row's data must look it up themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
