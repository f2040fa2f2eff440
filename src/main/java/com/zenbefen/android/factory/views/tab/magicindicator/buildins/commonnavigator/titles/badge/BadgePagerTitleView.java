/*
 * Wraps another tab title and lays a badge view over it in a FrameLayout, passing every navigator
 * callback and content edge query on to the inner title. After the normal frame layout places both
 * children, onLayout shifts the badge so that its left or top edge lands on an anchor line plus
 * the offset from the X or Y rule. Setting the inner title rebuilds the children, so the badge
 * always stays above it. Selecting the tab hides the badge when auto check is on, and nothing here
 * shows it again.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 带角标（如小红点）的标题：包一个普通标题，按规则摆放角标；autoCheckBadge 时选中即隐藏角标
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView mInnerPagerTitleView;
    private View mBadgeView;
    /**
     * Defaults to true, so a badge disappears the first time its tab is selected unless this is
     * turned off.
     */
    private boolean mAutoCheckBadge = true;
    private BadgeRule mXBadgeRule;
    private BadgeRule mYBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
        if (mAutoCheckBadge && mBadgeView != null) {
            mBadgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Positioning needs the inner title to be a real child view and a badge to exist. A rule
        // left null keeps the frame's own placement on that axis.
        if (mInnerPagerTitleView instanceof View && mBadgeView != null) {
            View inner = (View) mInnerPagerTitleView;
            if (mXBadgeRule != null) {
                // offsetLeftAndRight moves the badge by a delta, so the target is turned into one.
                // An anchor of 40 plus an offset of 6, with the badge now at left 100, moves it by
                // -54.
                int x = getAnchorPosition(mXBadgeRule.getAnchor(), inner) + mXBadgeRule.getOffset();
                mBadgeView.offsetLeftAndRight(x - mBadgeView.getLeft());
            }
            if (mYBadgeRule != null) {
                int y = getAnchorPosition(mYBadgeRule.getAnchor(), inner) + mYBadgeRule.getOffset();
                mBadgeView.offsetTopAndBottom(y - mBadgeView.getTop());
            }
        }
    }

    /**
     * Positions are in this frame's coordinates. CONTENT_LEFT adds the inner child's left to its
     * text left. CENTER_Y, which is also used for any other value, is half this frame's height,
     * whichever axis the rule is applied to.
     */
    private int getAnchorPosition(BadgeAnchor anchor, View inner) {
        switch (anchor) {
            case CONTENT_LEFT:
                return inner.getLeft() + mInnerPagerTitleView.getContentLeft();
            case CENTER_Y:
            default:
                return getHeight() / 2;
        }
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        // Passing the same title again leaves the current children untouched.
        if (mInnerPagerTitleView == innerPagerTitleView) {
            return;
        }
        mInnerPagerTitleView = innerPagerTitleView;
        // Removes every child, the badge included, so the badge is added back afterwards on top of
        // the new title.
        removeAllViews();
        if (mInnerPagerTitleView instanceof View) {
            addView((View) mInnerPagerTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mBadgeView != null) {
            addView(mBadgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setBadgeView(View badgeView) {
        if (mBadgeView == badgeView) {
            return;
        }
        // The old badge is detached before the new one is added, and passing null only removes the
        // badge.
        if (mBadgeView != null) {
            removeView(mBadgeView);
        }
        mBadgeView = badgeView;
        if (mBadgeView != null) {
            addView(mBadgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule badgeRule) {
        mXBadgeRule = badgeRule;
    }

    public void setYBadgeRule(BadgeRule badgeRule) {
        mYBadgeRule = badgeRule;
    }

    public void setAutoCheckBadge(boolean autoCheckBadge) {
        mAutoCheckBadge = autoCheckBadge;
    }

    /**
     * Content edges come from the inner title unchanged, in its own coordinates, and are 0 when
     * there is no inner title.
     */
    @Override
    public int getContentLeft() {
        return mInnerPagerTitleView == null ? 0 : mInnerPagerTitleView.getContentLeft();
    }

    @Override
    public int getContentTop() {
        return mInnerPagerTitleView == null ? 0 : mInnerPagerTitleView.getContentTop();
    }

    @Override
    public int getContentRight() {
        return mInnerPagerTitleView == null ? 0 : mInnerPagerTitleView.getContentRight();
    }

    @Override
    public int getContentBottom() {
        return mInnerPagerTitleView == null ? 0 : mInnerPagerTitleView.getContentBottom();
    }
}
