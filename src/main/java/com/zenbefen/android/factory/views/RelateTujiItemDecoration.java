/*
 * Gives every grid item the same inset on all four sides, so two neighbors together show a full
 * space gap and the outer edges show half of it.
 */
package com.zenbefen.android.factory.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenbefen.android.factory.util.Util;

/**
 * 相关组图网格的间距：每项四周留 space/2 dp，相邻两项之间为 space dp
 */
public class RelateTujiItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public RelateTujiItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Halved as a float so odd values are not truncated. Example: a space of 5 gives
        // Util.toDip(2.5f) on each side.
        int half = Util.toDip(space / 2f);
        outRect.set(half, half, half, half);
    }
}
