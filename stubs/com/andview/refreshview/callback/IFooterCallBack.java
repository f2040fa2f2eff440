// Stand-in for XRefreshView's IFooterCallBack.
package com.andview.refreshview.callback;

import com.andview.refreshview.XRefreshView;

public interface IFooterCallBack {
    void callWhenNotAutoLoadMore(XRefreshView xRefreshView);

    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean hideFooter);

    void onReleaseToLoadMore();

    void onStateComplete();

    void show(boolean show);

    boolean isShowing();

    int getFooterHeight();
}
