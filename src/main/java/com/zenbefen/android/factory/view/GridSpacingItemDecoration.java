/*
 * Gives each grid item left, right and top offsets so that gaps appear only between columns and
 * between rows, never at the outer edges. The span count comes from the GridLayoutManager, and any
 * other layout manager is treated as one column.
 */
package com.zenbefen.android.factory.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的条目间距：同一行的条目之间和行与行之间留 spacing 像素，四周不留
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A negative adapter position means the view has no bound position, so its offsets are
        // left unchanged.
        if (position < 0) {
            return;
        }
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // Columns come from position modulo span count, so this assumes every item takes exactly
        // one span.
        int column = position % spanCount;
        // 每列分到的左右间距合计相同，列宽保持一致
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Only items past the first row get a top gap, so there is no space above the grid.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
