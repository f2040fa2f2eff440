/*
 * Wraps a RecyclerView in a pull-to-refresh container and stacks a loading spinner, an empty state
 * and a failure message above it in one FrameLayout. It shows one state at a time by toggling
 * their visibility. Refresh and load-more both go through the single RecyclerDataLoadListener
 * callback, with true for a fresh load and false for the next page. The caller reports the outcome
 * back through showData, showEmpty, showFailure or stopRefresh. The isLoadingMore flag blocks
 * repeat page requests while one is pending, and a header set before the adapter exists is held
 * until setAdapter.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * RecyclerView 列表布局：下拉刷新、滑到底部加载更多，以及加载中、空数据、加载失败三种状态
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Never hidden at construction, so the spinner shows until the first showSuccess, showEmpty or
     * showFailure call.
     */
    private ProgressBar mRequestLayout;
    private LinearLayout mEmptyLayout;
    private ImageView mEmptyImg;
    private TextView mEmptyText;
    private TextView mFailureText;

    private BaseSimpleRecycleAdapter adapter;
    private RecyclerDataLoadListener listLoadCall;
    /**
     * When false, reaching the bottom never requests another page. Pull to refresh is switched
     * separately through setPullRefreshEnable.
     */
    private boolean pullLoadEnable = true;
    /**
     * Set when a page request starts and cleared only through stopRefresh or showData(false). If
     * the caller never reports back, no further page is ever requested.
     */
    private boolean isLoadingMore = false;
    /**
     * Holds a header given before any adapter exists. setAdapter hands it over and clears it.
     */
    private View pendingHeader;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listLoadCall != null) {
                    // Pull to refresh asks for a fresh load, passing true.
                    listLoadCall.onLoadMore(RecyclerViewLayout.this, true);
                }
            }
        });
        // Children added later draw above earlier ones, so the spinner, the empty layout and the
        // failure text all overlay the list.
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count. Nothing is requested while paging is off, a page
                // request is pending, or the listener or adapter is missing.
                if (dy <= 0 || !pullLoadEnable || isLoadingMore || listLoadCall == null || adapter == null) {
                    return;
                }
                // Fires once the list cannot scroll further down. The flag is set before the call,
                // so later scroll events do not send the same request again.
                if (!recyclerView.canScrollVertically(1)) {
                    isLoadingMore = true;
                    listLoadCall.onLoadMore(RecyclerViewLayout.this, false);
                }
            }
        });

        mRequestLayout = new ProgressBar(context);
        addView(mRequestLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mEmptyLayout = new LinearLayout(context);
        mEmptyLayout.setOrientation(LinearLayout.VERTICAL);
        mEmptyLayout.setGravity(Gravity.CENTER);
        mEmptyImg = new ImageView(context);
        // Stays hidden until setEmpty_Img supplies an image, so by default the empty state shows
        // only text.
        mEmptyImg.setVisibility(View.GONE);
        mEmptyText = new TextView(context);
        mEmptyLayout.addView(mEmptyImg);
        mEmptyLayout.addView(mEmptyText);
        mEmptyLayout.setVisibility(View.GONE);
        addView(mEmptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mFailureText = new TextView(context);
        mFailureText.setGravity(Gravity.CENTER);
        mFailureText.setText("加载失败，点击重试");
        mFailureText.setVisibility(View.GONE);
        mFailureText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying switches from the failure message to the spinner and reloads from the
                // start.
                mFailureText.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.VISIBLE);
                if (listLoadCall != null) {
                    listLoadCall.onLoadMore(RecyclerViewLayout.this, true);
                }
            }
        });
        addView(mFailureText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerview() {
        return mRecyclerView;
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        this.adapter = adapter;
        // The adapter receives the pending header before it is attached to the RecyclerView.
        if (adapter != null && pendingHeader != null) {
            adapter.setHeaderView(pendingHeader);
            pendingHeader = null;
        }
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public BaseSimpleRecycleAdapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecyclerView.setItemAnimator(animator);
    }

    public void setEmpty_tip(String tip) {
        mEmptyText.setText(tip);
    }

    public void setEmptyTipColor(int color) {
        mEmptyText.setTextColor(color);
    }

    public void setEmpty_Img(int resId) {
        mEmptyImg.setImageResource(resId);
        mEmptyImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void setHeaderView(View headerView) {
        if (adapter != null) {
            adapter.setHeaderView(headerView);
        } else {
            // Kept until setAdapter runs. A later call replaces it, so only the last header given
            // is used.
            pendingHeader = headerView;
        }
    }

    @Override
    public void removeHeaderView() {
        pendingHeader = null;
        if (adapter != null) {
            adapter.setHeaderView(null);
        }
    }

    @Override
    public void stopRefresh() {
        mRefreshLayout.setRefreshing(false);
        isLoadingMore = false;
    }

    @Override
    public void startRefresh() {
        // setRefreshing does not fire the refresh listener, so the load is requested here
        // directly.
        mRefreshLayout.setRefreshing(true);
        if (listLoadCall != null) {
            listLoadCall.onLoadMore(this, true);
        }
    }

    @Override
    public void setPullRefreshEnable(boolean pullRefreshEnable) {
        mRefreshLayout.setEnabled(pullRefreshEnable);
    }

    @Override
    public void setPullLoadEnable(boolean pullLoadEnable) {
        this.pullLoadEnable = pullLoadEnable;
    }

    @Override
    public void showFailure() {
        stopRefresh();
        mRequestLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        // && binds tighter than ||. The full-screen failure message therefore shows when there is
        // no adapter, or when the adapter has no data rows and no header. Otherwise the list stays
        // visible with the content it already has.
        if (adapter == null || adapter.isEmpty() && adapter.getHeaderView() == null) {
            mRefreshLayout.setVisibility(View.GONE);
            mFailureText.setVisibility(View.VISIBLE);
        } else {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mFailureText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSuccess() {
        mRequestLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mFailureText.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        stopRefresh();
        mRequestLayout.setVisibility(View.GONE);
        mFailureText.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        // The list stays visible only to keep a header on screen. The empty layout is drawn above
        // it in either case.
        mRefreshLayout.setVisibility(adapter != null && adapter.getHeaderView() != null ? View.VISIBLE : View.GONE);
    }

    /**
     * 有数据（或有头部）时显示列表，否则显示空数据
     */
    @Override
    public void showData(boolean showData) {
        // isEmpty counts data rows only, so a header alone still leads to showEmpty, which keeps
        // the header visible.
        if (adapter == null || adapter.isEmpty()) {
            showEmpty();
        } else {
            showSuccess();
        }
        // true ends both the refresh spinner and the page guard. false only releases the page
        // guard and leaves any refresh spinner running.
        if (showData) {
            stopRefresh();
        } else {
            isLoadingMore = false;
        }
    }

    @Override
    public void setListLoadCall(RecyclerDataLoadListener recyclerDataListener) {
        this.listLoadCall = recyclerDataListener;
    }
}
