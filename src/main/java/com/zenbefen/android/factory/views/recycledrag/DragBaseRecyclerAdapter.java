/*
 * Base adapter for a list the user can reorder by dragging. It keeps the caller's list by
 * reference and reorders that list in place in onItemMove, so the caller sees the new order
 * directly. Subclasses bind rows, decide which moves are forbidden and react to finishDrag. The
 * OnDragListener set by the caller receives the deletes, clicks, long clicks and touch-downs that
 * subclasses report.
 */
package com.zenbefen.android.factory.views.recycledrag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * 可拖动排序的 RecyclerView 适配器：子类绑定条目并限定哪些位置不能移动；
 * 拖动由 ItemTouchHelper 调用 onItemMove 完成
 */
public abstract class DragBaseRecyclerAdapter extends RecyclerView.Adapter<DragBaseViewHolder> {

    public interface OnDragListener {
        /**
         * 点了条目上的删除
         */
        void dragDelete(int position, Object bean);

        void onLongClick();

        void onClick(int position);

        /**
         * 按下条目，可由此开始拖动
         */
        void onTouch(DragBaseViewHolder holder);
    }

    /**
     * The caller's list itself, kept as passed to the constructor. It may be null, in which case
     * getItemCount reports zero rows.
     */
    protected List items;
    protected int res;
    protected Context mContext;
    /**
     * setShowDelete rebinds every row after changing this, so subclasses can show or hide their
     * delete controls.
     */
    protected boolean showDelete;
    protected OnDragListener listener;

    public DragBaseRecyclerAdapter(List items) {
        this.items = items;
    }

    public abstract void bindView(DragBaseViewHolder holder, int position);

    /**
     * 拖动结束
     */
    public abstract void finishDrag();

    /**
     * 返回 true 表示不允许从 fromPosition 移到 toPosition
     */
    public abstract boolean moveLimit(int fromPosition, int toPosition);

    @Override
    public void onBindViewHolder(DragBaseViewHolder holder, int position) {
        bindView(holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 拖动中交换位置，受 moveLimit 限制时返回 false
     */
    @SuppressWarnings("unchecked")
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (moveLimit(fromPosition, toPosition)) {
            return false;
        }
        // Moves an item by swapping neighbours one step at a time, which shifts the items in
        // between by one place. For example, moving from 1 to 3 in [A, B, C, D] gives [A, C, B, D]
        // and then [A, C, D, B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // Reports a single move instead of a full refresh, so the list animates the drag.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        notifyDataSetChanged();
    }

    public void setOnDragListener(OnDragListener listener) {
        this.listener = listener;
    }
}
