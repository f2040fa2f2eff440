/*
 * Adds up how far a ListView's content moves during one drag by following the top of a reference
 * child between onScroll calls. onScrollStateChanged resets the total when a touch scroll starts
 * and when scrolling goes idle, and onScroll adds each change in the reference's top, switching to
 * a new reference once the old one leaves the visible range.
 */
package com.zenbefen.android.factory.list;

import android.view.View;
import android.widget.AbsListView;

/**
 * 计算 ListView 一次滑动（从开始拖动起）内容移动的总距离；向上滑为负
 */
public class ListScrollDistanceCalculator {

    private View mReferenceView;
    private int mReferencePosition = -1;
    private int mReferenceTop;
    private int mTotalScrollDistance;

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mTotalScrollDistance = 0;
            mReferenceView = null;
            mReferencePosition = -1;
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            mTotalScrollDistance = 0;
            takeReference(view, view.getFirstVisiblePosition());
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getChildCount() == 0) {
            return;
        }
        // The reference must still belong to this list and still be in the visible range;
        // otherwise the view may have been recycled for another row and its top means nothing.
        if (mReferenceView != null && mReferenceView.getParent() == view
                && mReferencePosition >= firstVisibleItem && mReferencePosition < firstVisibleItem + visibleItemCount) {
            int top = mReferenceView.getTop();
            // A top moving from 120 to 95 adds -25, since the content moved up.
            mTotalScrollDistance += top - mReferenceTop;
            mReferenceTop = top;
        } else {
            // 参照条目已滑出，用新的第一个可见条目继续计算
            takeReference(view, firstVisibleItem);
        }
    }

    private void takeReference(AbsListView view, int position) {
        if (view.getChildCount() > 0) {
            // Child 0 is the first visible row, which matches the position passed in.
            mReferenceView = view.getChildAt(0);
            mReferencePosition = position;
            mReferenceTop = mReferenceView.getTop();
        }
    }

    public int getTotalScrollDistance() {
        return mTotalScrollDistance;
    }
}
