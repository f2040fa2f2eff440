/*
 * A ListView with pull-to-refresh and load-more built from plain views. The header is a
 * LinearLayout whose text child's height is set from finger drags, and the footer holds a progress
 * bar and a text. onTouchEvent tracks raw Y between events and grows or shrinks the header while
 * the list is at its top. On release it either starts a refresh or collapses the header, then
 * checks for an upward drag at the end of the list to load more. The touch code and the public
 * start and stop methods share the state flags, and the caller ends each phase with stopRefresh or
 * stopLoadMore.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;

/**
 * 支持下拉刷新、上拉加载更多的列表：头部为刷新区（高度随下拉变化），其后是顶部留白；
 * 底部为加载更多区和底部留白
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Damps the drag: 90 px of finger travel changes the header height by 90 / 1.8 = 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * The raw pixels the finger must move up, between down and up, to trigger load more at the end
     * of the list.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    private IXListViewListener mListViewListener;
    private OnScrollListener mScrollListener;
    private ResetListHeaderListener mResetListHeaderListener;
    private RemoveColumnListener mRemoveColumnListener;
    private ListTapClickListener mTapListener;

    private LinearLayout mHeaderView;
    private View mHeaderContent;
    private TextView mHeaderText;
    /**
     * Serves both as the release threshold for refresh and as the height held while refreshing. It
     * is 60 dp, for example 180 px at density 3.
     */
    private int mHeaderHeight;
    private View mTopMarginView;
    private LinearLayout mFooterView;
    private TextView mFooterText;
    private ProgressBar mFooterProgress;
    private View mBottomMarginView;

    /**
     * mPullRefreshing and mPullLoading mark work in progress. While they are set, dragging no
     * longer resizes the header and further load requests are ignored.
     */
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    private boolean mInited = false;
    private String mRefreshTime;

    /**
     * -1 means no gesture is being tracked. onTouchEvent then seeds the value from the first event
     * it sees, which may be a move if the down went elsewhere.
     */
    private float mLastY = -1;
    private float mDownY;
    private int mTouchSlop;
    /**
     * The last totalItemCount from onScroll. It counts the header and footer rows too, so once
     * init has run the last row is the bottom margin view.
     */
    private int mTotalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // The list's real scroll listener is always this object. setOnScrollListener is overridden
        // to store the caller's listener, so the item count tracking cannot be replaced.
        super.setOnScrollListener(this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderContent = mHeaderText;
        // A list measures a header given height 0 at its content's height, so the visible height
        // goes on the hint inside the header.
        mHeaderView.addView(mHeaderText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setVisibility(View.GONE);
        mFooterText = new TextView(context);
        mFooterView.addView(mFooterProgress, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        mFooterView.addView(mFooterText);
        mFooterView.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
        // Tapping the footer loads more through the same guarded path as a drag.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    /**
     * 加入刷新头、顶部留白、加载更多和底部留白；须在 setAdapter 之前调用
     */
    public void init(int topMargin, int bottomMargin) {
        // Only the first call has any effect, so calling again cannot reset the margins, and the
        // headers are never added twice.
        if (mInited) {
            return;
        }
        mInited = true;
        addHeaderView(mHeaderView, null, false);
        mTopMarginView = new View(getContext());
        mTopMarginView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(topMargin, 0)));
        addHeaderView(mTopMarginView, null, false);
        addFooterView(mFooterView, null, false);
        mBottomMarginView = new View(getContext());
        mBottomMarginView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(bottomMargin, 0)));
        addFooterView(mBottomMarginView, null, false);
        // Applies the stored load flag now that the footer is in the list. This also resets the
        // footer to left alignment.
        setPullLoadEnable(mEnablePullLoad);
    }

    /**
     * 顶部留白再增加 margin
     */
    public void addTopMargin(int margin) {
        // Does nothing before init. After init the margin is added to the current height, so a
        // negative value shrinks it.
        if (mTopMarginView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mTopMarginView.getLayoutParams();
        lp.height += margin;
        mTopMarginView.setLayoutParams(lp);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Collapses the header, but a refresh that is already running stays flagged.
        if (!enable) {
            setHeaderVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        setPullLoadEnable(enable, false);
    }

    /**
     * @param isCenter 加载更多文字居中（否则靠左显示进度与文字）
     */
    public void setPullLoadEnable(boolean enable, boolean isCenter) {
        mEnablePullLoad = enable;
        mFooterView.setGravity(isCenter ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Both branches clear the loading flag, so toggling ends the load state without telling
        // the listener.
        if (!enable) {
            mPullLoading = false;
            mFooterText.setText("");
            mFooterProgress.setVisibility(View.GONE);
            mFooterView.setVisibility(View.GONE);
        } else {
            mPullLoading = false;
            mFooterView.setVisibility(View.VISIBLE);
            mFooterProgress.setVisibility(View.GONE);
            mFooterText.setText("查看更多");
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        // Collapses the header even when no refresh was running.
        setHeaderVisibleHeight(0);
    }

    public void stopLoadMore() {
        // Acts only while a load is running, so a stray call does not change the footer text.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterProgress.setVisibility(View.GONE);
            mFooterText.setText(mEnablePullLoad ? "查看更多" : "");
        }
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    public String getRefreshTime() {
        return mRefreshTime;
    }

    /**
     * 以 height 高度显示刷新头并进入刷新状态（不回调 onRefresh）
     */
    public void showRefreshProgress(int height) {
        // Sets the refreshing flag, so drags cannot resize or release the header until
        // stopRefresh.
        mPullRefreshing = true;
        mHeaderText.setText("正在刷新...");
        setHeaderVisibleHeight(height);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void setResetListHeaderListener(ResetListHeaderListener listener) {
        mResetListHeaderListener = listener;
    }

    public void setRemoveColumnHeaderListener(RemoveColumnListener listener) {
        mRemoveColumnListener = listener;
    }

    public void setTapListener(ListTapClickListener listener) {
        mTapListener = listener;
    }

    /**
     * 顶部附加一个固定高度的头（如栏目条、搜索条）
     */
    public void setExtraHeaderView(View view, int height) {
        if (view == null) {
            return;
        }
        // A view can have only one parent, so it is detached first. Headers stack in the order
        // they were added, so after init this one sits below the top margin.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        addHeaderView(view);
    }

    public void removeExtraHeaderView(View view) {
        if (view != null) {
            removeHeaderView(view);
        }
    }

    /**
     * 数据刷新后在下一次布局时执行滚动
     */
    public void setSmoothScroll(final OnExtraHeaderSmoothScrollListener listener) {
        // A null listener is ignored. Otherwise the call is posted to run on the UI thread after
        // whatever is already queued.
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.SmoothScroll();
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private void setHeaderVisibleHeight(int height) {
        // Negative heights, which come from dragging up past zero, are clamped to 0, and that
        // hides the header text completely.
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams lp = mHeaderText.getLayoutParams();
        lp.height = height;
        mHeaderText.setLayoutParams(lp);
    }

    private int getHeaderVisibleHeight() {
        return mHeaderText.getLayoutParams().height;
    }

    private void startRefresh() {
        // The flag is set before the listeners run, and the header reset listener is told before
        // onRefresh.
        mPullRefreshing = true;
        mHeaderText.setText("正在刷新...");
        setHeaderVisibleHeight(mHeaderHeight);
        if (mResetListHeaderListener != null) {
            mResetListHeaderListener.resetHeader();
        }
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Ignored when load more is off or a load is still running, so repeated taps or drags
        // request only one load.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterText.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mDownY = mLastY;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Resizes only when refresh is enabled and idle, the first row is on screen, and
                // either the header is already open or the finger moves down. Upward scrolling of
                // a closed list is left untouched.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    // The text switches once the header passes mHeaderHeight, which matches the
                    // release check below.
                    mHeaderText.setText(getHeaderVisibleHeight() > mHeaderHeight ? "松开刷新" : "下拉刷新");
                    // Keeps the list pinned to its first row while the header grows.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // A tap is a release within the touch slop of where the finger went down, whatever
                // the drag did in between.
                if (mTapListener != null && ev.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(ev.getRawY() - mDownY) < mTouchSlop) {
                    mTapListener.onTapClick();
                }
                // At the top and not refreshing, releasing beyond the threshold starts a refresh.
                // Anything less collapses the header, even when pull refresh is disabled.
                if (!mPullRefreshing && getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && getHeaderVisibleHeight() > mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                }
                // Needs the last row to be visible and a net upward travel over
                // PULL_LOAD_MORE_DELTA. For example, down at 800 and up at 700 gives 100.
                if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && mDownY - ev.getRawY() > PULL_LOAD_MORE_DELTA) {
                    startLoadMore();
                }
                break;
        }
        // The event always reaches ListView afterwards, so normal scrolling and clicks keep
        // working alongside the pull handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 下拉刷新开始时重置列表头部内容（如列表内播放器）
     */
    public interface ResetListHeaderListener {
        void resetHeader();
    }

    /**
     * 栏目头的持有者
     */
    public interface RemoveColumnListener {
        void removeColumnHeader();

        void stopRefresh();
    }

    /**
     * 列表上的轻点
     */
    public interface ListTapClickListener {
        void onTapClick();
    }

    /**
     * 附加头部加入后的滚动
     */
    public interface OnExtraHeaderSmoothScrollListener {
        void SmoothScroll();
    }
}
