/*
 * Holds one row view for the reorderable list adapter and adds nothing to RecyclerView.ViewHolder.
 */
package com.zenbefen.android.factory.views.recycledrag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 可拖动排序列表的条目
 */
public class DragBaseViewHolder extends RecyclerView.ViewHolder {

    public DragBaseViewHolder(View itemView) {
        super(itemView);
    }
}
