/*
 * Turns a one-item-per-row adapter into a two-column grid inside the ListViewLayout list. The
 * caller's DataListAdapter is kept as itemAdapter, while the inner ColumnAdapter is what the list
 * actually shows. Each of its rows holds two cells, filled by asking itemAdapter for the views at
 * positions 2p and 2p+1. Data changes on itemAdapter reach ColumnAdapter through a
 * DataSetObserver, and append or clear calls made on the column adapter are passed on to
 * itemAdapter.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;

/**
 * 两列瀑布流列表：外部适配器的条目依次排进左右两列（每行两条），其余刷新、加载更多与 ListViewLayout 相同。
 * getAdapter 返回外部设置的适配器。
 */
public class WaterFallViewLayout extends ListViewLayout {
    /**
     * Cells per row; getCount, getItem and getView all index with it.
     */
    private static final int COLUMNS = 2;
    private DataListAdapter itemAdapter;
    private final ColumnAdapter columnAdapter = new ColumnAdapter();

    public WaterFallViewLayout(Context context, AttributeSet attrs, int listTopMargin, int listBottomMargin) {
        super(context, attrs, listTopMargin, listBottomMargin);
    }

    @Override
    public void setAdapter(DataListAdapter adapter) {
        itemAdapter = adapter;
        // Needed because the list observes columnAdapter; without it, notify calls on the caller's
        // adapter would not refresh the rows.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                columnAdapter.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                columnAdapter.notifyDataSetInvalidated();
            }
        });
        // The base class gets the wrapper, while setListView points the caller's adapter at this
        // layout.
        super.setAdapter(columnAdapter);
        adapter.setListView(this);
    }

    @Override
    public DataListAdapter getAdapter() {
        // Returns the caller's adapter so outside code works with item positions rather than row
        // positions.
        return itemAdapter;
    }

    /** 把外部适配器的条目两两排成一行 */
    private class ColumnAdapter extends DataListAdapter {

        @Override
        public int getCount() {
            int count = itemAdapter == null ? 0 : itemAdapter.getCount();
            // Ceiling division: 5 items give (5+1)/2 = 3 rows, the last with one cell; 0 items
            // give 0 rows.
            return (count + COLUMNS - 1) / COLUMNS;
        }

        @Override
        public Object getItem(int position) {
            // Returns the left item of the row.
            return itemAdapter.getItem(position * COLUMNS);
        }

        @Override
        public void appendData(java.util.ArrayList data) {
            itemAdapter.appendData(data);
        }

        @Override
        public void clearData() {
            itemAdapter.clearData();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            // Any LinearLayout passed back is reused as a row; a new row gets two equal-weight
            // FrameLayout cells.
            if (convertView instanceof LinearLayout) {
                row = (LinearLayout) convertView;
            } else {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                for (int i = 0; i < COLUMNS; i++) {
                    FrameLayout cell = new FrameLayout(getContext());
                    row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
            }
            for (int i = 0; i < COLUMNS; i++) {
                FrameLayout cell = (FrameLayout) row.getChildAt(i);
                int index = position * COLUMNS + i;
                if (index < itemAdapter.getCount()) {
                    // The cell's current child is offered to itemAdapter as its convertView; if
                    // the adapter returns that same view, it stays in place.
                    View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
                    View child = itemAdapter.getView(index, old, cell);
                    if (child != old) {
                        cell.removeAllViews();
                        // Detaches a returned view still held by another cell so that addView does
                        // not throw.
                        if (child.getParent() != null) {
                            ((ViewGroup) child.getParent()).removeView(child);
                        }
                        cell.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    cell.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the empty cell's width, so a lone last item
                    // stays in the left half; with 5 items, row 2 shows index 4 and hides the cell
                    // for index 5.
                    cell.setVisibility(View.INVISIBLE);
                }
            }
            return row;
        }
    }
}
