/*
 * Caches a list row's child views in a SparseArray kept as the row's tag, so a reused convertView
 * skips findViewById on later lookups.
 */
package com.zenbefen.android.factory.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项复用：把子 view 缓存在 convertView 的 tag 中
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View view, int id) {
        // The row's tag belongs to this cache. The first call creates it.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A null result is cached too, but get returns null for it, so a missing id is searched
        // again on every call.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
