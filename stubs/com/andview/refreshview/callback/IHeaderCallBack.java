// Stand-in for XRefreshView's IHeaderCallBack (project variant with setHeaderMoveListener).
package com.andview.refreshview.callback;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;

public interface IHeaderCallBack {
    void onStateNormal();

    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean success);

    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    void setRefreshTime(long lastRefreshTime);

    void hide();

    void show();

    int getHeaderHeight();

    void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener);
}
