/*
 * Adapter that lists an ArrayList with an optional header in row 0 and translates adapter
 * positions into data indexes. The framework-facing onCreateViewHolder and onBindViewHolder are
 * final and route to the overloads that take isItem, so subclasses work with data indexes and
 * never bind the header. getItemViewType and getItemCount add the header row. Replacing the
 * header, appending data or clearing data always triggers a full notifyDataSetChanged.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * RecyclerView 公共适配器：持有数据 items，可带一个头部视图（位于第 0 行）；
 * 子类按数据下标实现 onCreateViewHolder/onBindViewHolder(..., isItem)
 */
public class BaseSimpleRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Reserved type for the header row. getAdapterItemViewType must not return this value, or a
     * data row would be created from the header view.
     */
    public static final int VIEW_TYPE_HEADER = -100;

    protected Context mContext;
    /**
     * Untyped list; the default binding shows each entry through String.valueOf.
     */
    protected ArrayList items = new ArrayList();
    protected View customHeaderView;

    public BaseSimpleRecycleAdapter(Context context) {
        this.mContext = context;
    }

    public void setHeaderView(View headerView) {
        this.customHeaderView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return customHeaderView;
    }

    /**
     * 数据在列表中的起始行（有头部时为 1）
     */
    public int getStart() {
        return customHeaderView != null ? 1 : 0;
    }

    /**
     * A null argument changes nothing in items but still triggers a refresh.
     */
    public void appendData(ArrayList data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public ArrayList getItems() {
        return items;
    }

    public boolean isEmpty() {
        return getAdapterItemCount() == 0;
    }

    public int getAdapterItemCount() {
        return items.size();
    }

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    /**
     * 由条目视图生成 ViewHolder
     */
    public VH getViewHolder(View view) {
        return (VH) new RVBaseViewHolder(view);
    }

    /**
     * 默认条目：显示数据的文字
     */
    public VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return getViewHolder(textView);
    }

    public void onBindViewHolder(VH holder, int position, boolean isItem) {
        // Only a TextView row can show the default text, and the index check skips positions
        // beyond the data.
        if (holder.itemView instanceof TextView && position < items.size()) {
            ((TextView) holder.itemView).setText(String.valueOf(items.get(position)));
        }
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            // A View can have only one parent, so the header is detached from its previous parent
            // before it goes into a new holder.
            if (customHeaderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customHeaderView.getParent()).removeView(customHeaderView);
            }
            return getViewHolder(customHeaderView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            return;
        }
        // With a header, adapter position 2 binds data index 1. isItem is always true when called
        // from here.
        onBindViewHolder(holder, position - getStart(), true);
    }

    @Override
    public int getItemViewType(int position) {
        if (customHeaderView != null && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        // Shifts to the data index, so subclasses choose types by data index. For example, with a
        // header, position 1 asks about index 0.
        return getAdapterItemViewType(position - getStart());
    }

    @Override
    public int getItemCount() {
        // For example, three items and a header give four rows.
        return getAdapterItemCount() + getStart();
    }
}
