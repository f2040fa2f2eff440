/*
 * Horizontally scrolling title bar driven by pager callbacks. setAdapter or notifyDataSetChanged
 * rebuilds the whole view tree: a scroll view holding a title row with an indicator layer stacked
 * over it. After each layout the title bounds are measured into two rect lists, which are shared
 * by reference with the indicator that draws from them. The page callbacks recolor titles, move
 * the indicator and scroll so the current title sits mid-bar; while the pager is idle, everything
 * snaps exactly onto the current index.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的栏目导航条：一排标题加一个指示器，选中项保持在可见区域中间
 */
public class CommonNavigator extends FrameLayout {
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    /**
     * Title views actually added, in adapter order. Entries that were not Views are skipped, so an
     * index here equals an adapter index only when every title was a View.
     */
    private final List<IPagerTitleView> mTitleViews = new ArrayList<>();
    /**
     * Full bounds of each title within the row, refilled on every layout. The same list object is
     * handed to the indicator, so the refill is visible there without another call.
     */
    private final List<Rect> mTitleRects = new ArrayList<>();
    /**
     * Bounds of each title's text area: the title's own left and top plus the content offsets it
     * reports.
     */
    private final List<Rect> mContentRects = new ArrayList<>();

    private boolean mAdjustMode;//平铺等宽，不滚动
    private int mRightPadding;
    private int mItemPaddingHorizontal;
    private int mItemPaddingTop;
    private int mItemMarginLeft;
    private int mItemMarginTop;
    /**
     * Selected index. It is clamped to the title count when data changes and updated by
     * onPageSelected.
     */
    private int mCurrentIndex;
    /**
     * Last state from onPageScrollStateChanged. While it is not idle, layout and selection leave
     * indicator placement and scrolling to onPageScrolled.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Only read in init, so it takes effect on the next setAdapter or notifyDataSetChanged.
     */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setRightPadding(int rightPadding) {
        if (mRightPadding == rightPadding) {
            return;
        }
        mRightPadding = rightPadding;
        // Before the first init there is no row yet, and init applies mRightPadding itself.
        if (mTitleContainer != null) {
            mTitleContainer.setPadding(0, 0, mRightPadding, 0);
        }
    }

    /**
     * @param horizontal 每个标题左右内边距
     * @param top        每个标题顶部内边距
     */
    public void setTabItemPadding(int horizontal, int top) {
        // Applied only in init, so call this before setAdapter or notifyDataSetChanged for it to
        // take effect.
        mItemPaddingHorizontal = horizontal;
        mItemPaddingTop = top;
    }

    public void setTabItemMargin(int left, int top) {
        // Left and top margin of each title; the right and bottom margins are always 0.
        mItemMarginLeft = left;
        mItemMarginTop = top;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        notifyDataSetChanged(false);
    }

    public int getCurrentPosition() {
        return mCurrentIndex;
    }

    /**
     * 重新生成全部标题和指示器
     *
     * @param isJustAddData 仅追加数据时保留当前选中项
     */
    public void notifyDataSetChanged(boolean isJustAddData) {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // Clamps the index into 0..count-1: index 5 with count 3 becomes 2, and with count 0 it
        // becomes 0. When only data was appended and the index is still below count, it is left
        // untouched.
        if (!isJustAddData || mCurrentIndex >= count) {
            mCurrentIndex = Math.max(0, Math.min(mCurrentIndex, count - 1));
        }
        init();
    }

    private void init() {
        // Everything is rebuilt from scratch: old views and cached rects are dropped, and the
        // adapter is asked again for every title view.
        removeAllViews();
        mTitleViews.clear();
        mTitleRects.clear();
        mContentRects.clear();

        mScrollView = new HorizontalScrollView(getContext());
        mScrollView.setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the row to the full bar width when the titles are narrower than
        // the bar, which adjust mode's weights rely on.
        mScrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(getContext());
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTitleContainer.setPadding(0, 0, mRightPadding, 0);
        // The indicator layer overlaps the title row in the same frame, so it scrolls with the
        // titles and shares their x coordinates.
        mIndicatorContainer = new FrameLayout(getContext());
        content.addView(mTitleContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(mIndicatorContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mScrollView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Without an adapter the bar stays an empty scroll view.
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            // A title that is not a View cannot be added, so it is skipped.
            if (!(titleView instanceof View)) {
                continue;
            }
            View view = (View) titleView;
            // The bottom padding is always 0.
            view.setPadding(mItemPaddingHorizontal, mItemPaddingTop, mItemPaddingHorizontal, 0);
            LinearLayout.LayoutParams lp;
            if (mAdjustMode) {
                // Zero width with weight 1 splits the bar evenly: four titles on a 400px bar with
                // no margins get 100px each.
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            lp.setMargins(mItemMarginLeft, mItemMarginTop, 0, 0);
            mTitleContainer.addView(view, lp);
            mTitleViews.add(titleView);
            // Sets the initial state without animation; the pager callbacks take over after this.
            if (i == mCurrentIndex) {
                titleView.onSelected(i, count);
            } else {
                titleView.onDeselected(i, count);
            }
        }
        // One indicator per rebuild. If it is not a View it still gets callbacks, but nothing is
        // added to draw it.
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Title positions are known only after the children are laid out, so this must run after
        // super.onLayout.
        super.onLayout(changed, left, top, right, bottom);
        preparePositionData();
        if (mIndicator != null) {
            // Passes the lists by reference; preparePositionData refills these same objects on
            // every layout.
            mIndicator.onPositionDataProvide(mTitleRects, mContentRects);
            // When idle, snaps the indicator straight onto the current title with offset 0.
            // Mid-swipe, placement is left to onPageScrolled.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mIndicator.onPageSelected(mCurrentIndex);
                mIndicator.onPageScrolled(mCurrentIndex, 0, 0);
            }
        }
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            // A non-smooth jump, so the bar is already centred when first shown.
            scrollToIndex(mCurrentIndex, 0, false);
        }
    }

    private void preparePositionData() {
        mTitleRects.clear();
        mContentRects.clear();
        for (IPagerTitleView titleView : mTitleViews) {
            View v = (View) titleView;
            Rect title = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            // A title at left 120 whose content spans 16..84 of its own width gives a text rect
            // from 136 to 204.
            Rect contentRect = new Rect(v.getLeft() + titleView.getContentLeft(), v.getTop() + titleView.getContentTop(),
                    v.getLeft() + titleView.getContentRight(), v.getTop() + titleView.getContentBottom());
            mTitleRects.add(title);
            mContentRects.add(contentRect);
        }
    }

    /**
     * 选中项标题居中显示
     */
    private void scrollToIndex(int index, float offset, boolean smooth) {
        // Adjust mode never scrolls because all titles fit. Before the first layout there are no
        // rects.
        if (mScrollView == null || mAdjustMode || mTitleRects.isEmpty()) {
            return;
        }
        int current = Math.max(0, Math.min(index, mTitleRects.size() - 1));
        // The last title uses itself as next, so the offset has no effect there.
        int next = Math.min(current + 1, mTitleRects.size() - 1);
        float currentCenter = mTitleRects.get(current).exactCenterX();
        float nextCenter = mTitleRects.get(next).exactCenterX();
        // Interpolates between the two centres, e.g. centres 100 and 200 at offset 0.25 give 125.
        float center = currentCenter + (nextCenter - currentCenter) * offset;
        // Puts that centre in the middle of the bar: centre 450 on a 300px bar scrolls to 300. The
        // scroll view clamps negative or too large targets.
        int scrollX = (int) (center - getWidth() / 2f);
        if (smooth) {
            mScrollView.smoothScrollTo(scrollX, 0);
        } else {
            mScrollView.scrollTo(scrollX, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator gets every event, even while idle; titles react only during an active drag
        // or settle.
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = mTitleViews.size();
        // Idle scroll events are ignored here because onPageSelected handles that case.
        if (count == 0 || mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            return;
        }
        int next = position + 1;
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mTitleViews.get(i);
            // The title at position fades out by positionOffset, the next fades in by the same
            // amount, and every other title is forced fully left. For example, position 2 at
            // offset 0.3 leaves title 2 30% gone, title 3 30% entered, and the rest at 1.
            if (i == position) {
                titleView.onLeave(i, count, positionOffset, true);
            } else if (i == next) {
                titleView.onEnter(i, count, positionOffset, true);
            } else {
                titleView.onLeave(i, count, 1f, true);
            }
        }
        // Follows the finger without smoothing because this runs on every frame of a swipe.
        scrollToIndex(position, positionOffset, false);
    }

    public void onPageSelected(int position) {
        // Stored even mid-swipe, so onPageScrollStateChanged can re-apply it when the pager
        // settles.
        mCurrentIndex = position;
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                mTitleViews.get(i).onSelected(i, count);
            } else {
                mTitleViews.get(i).onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
            // Mid-swipe, the indicator and scroll keep following onPageScrolled instead of
            // jumping.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mIndicator.onPageScrolled(position, 0, 0);
            }
        }
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            // Smooth here, unlike in onLayout, because the user sees the move.
            scrollToIndex(position, 0, true);
        }
    }

    public void onPageScrollStateChanged(int state) {
        // Stored before onPageSelected runs below, so its idle branches see the new state.
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // On settling, re-applies the selection so titles, indicator and scroll end exactly on
            // mCurrentIndex with offset 0.
            onPageSelected(mCurrentIndex);
        }
    }

    /**
     * 切换标题颜色：needChange 时用特殊颜色，否则用默认颜色；position 为当前选中项
     */
    public void updateTitle(boolean needChange, int position, int normalColor, int selectColor, int specialNormalColor, int specialSelectColor) {
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            // A title may be a SimplePagerTitleView or a ViewGroup holding one; any other kind is
            // skipped.
            SimplePagerTitleView titleView = getSimpleTitleView(mTitleViews.get(i));
            if (titleView == null) {
                continue;
            }
            titleView.setNormalColor(needChange ? specialNormalColor : normalColor);
            titleView.setSelectedColor(needChange ? specialSelectColor : selectColor);
            // Re-runs select and deselect so the new colors show at once. The position is used as
            // given and mCurrentIndex is not changed.
            if (i == position) {
                titleView.onSelected(i, count);
            } else {
                titleView.onDeselected(i, count);
            }
        }
    }

    private SimplePagerTitleView getSimpleTitleView(IPagerTitleView titleView) {
        if (titleView instanceof SimplePagerTitleView) {
            return (SimplePagerTitleView) titleView;
        }
        if (titleView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) titleView;
            // Only direct children are searched, and the first match wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof SimplePagerTitleView) {
                    return (SimplePagerTitleView) group.getChildAt(i);
                }
            }
        }
        return null;
    }
}
