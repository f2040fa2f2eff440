// Stand-in for XRefreshView (com.andview.refreshview): a vertical layout with a pull-down header that
// tracks the refresh state and calls its listener; no fling or footer handling.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IHeaderCallBack;

public class XRefreshView extends LinearLayout {
    private View mHeaderView;
    private IHeaderCallBack mHeaderCallBack;
    private XRefreshViewListener mRefreshViewListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = false;
    private boolean mPullRefreshing;
    private boolean mReady;
    private boolean mDragging;
    private int mPinnedTime;
    private int mOffsetY;
    private float mDownY;
    private float mLastY;
    private final int mTouchSlop;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPinnedTime(int pinnedTime) {
        mPinnedTime = pinnedTime;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        // Here this only gates notifyLoadMore; the library's setPullLoadEnable also shows or hides
        // its load-more footer.
        mPullLoadEnable = enable;
    }

    /** The header must implement IHeaderCallBack; it sits above the top edge until pulled down. */
    public void setCustomHeaderView(View headerView) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = headerView;
        mHeaderCallBack = (IHeaderCallBack) headerView;
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mRefreshViewListener = listener;
    }

    public void startRefresh() {
        if (!mPullRefreshEnable || mPullRefreshing || !isEnabled()) {
            return;
        }
        beginRefresh();
    }

    /** Ends a refresh: the header shows its finish state for the pinned time, then hides. */
    public void stopRefresh() {
        if (!mPullRefreshing) {
            return;
        }
        mPullRefreshing = false;
        if (mHeaderCallBack != null) {
            mHeaderCallBack.onStateFinish(true);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPullRefreshing || mDragging) {
                    return;
                }
                // The header snaps shut in one layout pass, whereas the library scrolls it back
                // with an animation.
                mOffsetY = 0;
                requestLayout();
                if (mHeaderCallBack != null) {
                    mHeaderCallBack.onStateNormal();
                    mHeaderCallBack.setRefreshTime(System.currentTimeMillis());
                }
            }
        }, mPinnedTime);
    }

    /** Asks the listener for more data (not silently), unless loading is off or a refresh runs. */
    public void notifyLoadMore() {
        if (mPullLoadEnable && !mPullRefreshing && mRefreshViewListener != null) {
            mRefreshViewListener.onLoadMore(false);
        }
    }

    private void beginRefresh() {
        mPullRefreshing = true;
        mReady = false;
        // The header jumps fully open at once, with no scroll animation as in the library.
        mOffsetY = getHeaderHeight();
        requestLayout();
        if (mHeaderCallBack != null) {
            mHeaderCallBack.onStateRefreshing();
        }
        if (mRefreshViewListener != null) {
            mRefreshViewListener.onRefresh();
            mRefreshViewListener.onRefresh(true);
        }
    }

    private int getHeaderHeight() {
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean contentCanScrollUp() {
        View content = getContentView();
        return content != null && (content.canScrollVertically(-1) || content.getScrollY() > 0);
    }

    private void moveHeader(int deltaY) {
        int old = mOffsetY;
        mOffsetY = Math.max(0, mOffsetY + deltaY);
        if (mOffsetY == old) {
            return;
        }
        int headerHeight = getHeaderHeight();
        double percent = headerHeight == 0 ? 0 : (double) mOffsetY / headerHeight;
        if (mHeaderCallBack != null) {
            mHeaderCallBack.onHeaderMove(percent, mOffsetY, mOffsetY - old);
            if (mOffsetY >= headerHeight && !mReady) {
                mReady = true;
                mHeaderCallBack.onStateReady();
            } else if (mOffsetY < headerHeight && mReady) {
                mReady = false;
                mHeaderCallBack.onStateNormal();
            }
        }
        if (mRefreshViewListener != null) {
            mRefreshViewListener.onHeaderMove(percent, mOffsetY);
        }
        requestLayout();
    }

    private void releaseHeader() {
        if (mRefreshViewListener != null) {
            mRefreshViewListener.onRelease(mOffsetY);
        }
        if (mReady) {
            beginRefresh();
        } else {
            mOffsetY = 0;
            requestLayout();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getRawY();
                int deltaY = (int) (y - mLastY);
                mLastY = y;
                if (!mDragging && mPullRefreshEnable && !mPullRefreshing && mHeaderView != null
                        && y - mDownY > mTouchSlop && !contentCanScrollUp()) {
                    mDragging = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    moveHeader(deltaY / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    releaseHeader();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // every child but the header gets the whole height, the header its own height
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            if (child == mHeaderView) {
                child.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else if (child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
                child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mPullRefreshing && !mDragging) {
            mOffsetY = getHeaderHeight();
        }
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffsetY;
        if (mHeaderView != null && mHeaderView.getVisibility() != GONE) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(), left + mHeaderView.getMeasuredWidth(), top);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView || child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
    }

    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }
}
