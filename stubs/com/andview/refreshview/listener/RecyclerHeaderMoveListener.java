// Stand-in for XRefreshView's RecyclerHeaderMoveListener (project variant): header moves and finish.
package com.andview.refreshview.listener;

public interface RecyclerHeaderMoveListener {
    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    void onStateFinish();
}
