/*
 * Holds one RecyclerView row and caches its child views by id, so repeated binds skip
 * findViewById. The set helpers fetch through that cache and do nothing when the id resolves to a
 * view of another type.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * 通用 ViewHolder：按 id 缓存子视图
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * 可由子类重新指定的条目视图（与 RecyclerView.ViewHolder.itemView 为同一视图）
     */
    public View itemView;
    /**
     * Cache keyed by view id. A failed lookup stores null, so the next call searches again.
     */
    private SparseArray<View> views = new SparseArray<View>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    /**
     * Looks in the cache first and falls back to searching this class's itemView field, so a
     * subclass that reassigns itemView changes where later misses search.
     */
    public View retrieveView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public void setTextView(int viewId, String text) {
        View view = retrieveView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text == null ? "" : text);
        }
    }

    public void setImageView(int viewId, String url, int width, int height) {
        View view = retrieveView(viewId);
        if (view instanceof ImageView) {
            ImageLoaderUtil.loadingImg(itemView.getContext(), url, (ImageView) view, width, height);
        }
    }

    public void setVisibility(int viewId, int visibility) {
        View view = retrieveView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
