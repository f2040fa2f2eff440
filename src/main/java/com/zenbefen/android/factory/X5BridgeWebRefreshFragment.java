/*
 * A variant of X5BridgeOutLInkFragment whose web view sits inside a pull-to-refresh container.
 * initView inflates that layout and registers this fragment as the container's listener.
 * startRefresh and stopRefresh drive the container's indicator, and a pull-down reloads
 * mCurrentUrl through mX5WebViewUtil; the other listener callbacks do nothing.
 */
package com.zenbefen.android.factory;

import com.andview.refreshview.XRefreshView;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.views.xrefreshview.X5RefreshWebView;

public class X5BridgeWebRefreshFragment extends X5BridgeOutLInkFragment implements XRefreshView.XRefreshViewListener {
    private X5RefreshWebView mRefreshView;

    @Override
    protected void initView() {
        dataView = mLayoutInflater.inflate(R.layout.webrefresh_x5bridge_webview, null);
        mRefreshView = (X5RefreshWebView) dataView.findViewById(R.id.web_view);
        mRefreshView.setXRefreshViewListener(this);
        // web_view is taken from the container, so the inherited field and the refresh view share
        // one web view.
        web_view = mRefreshView.getWebView();
    }

    @Override
    protected void startRefresh() {
        mRefreshView.startRefresh();
    }

    @Override
    protected void stopRefresh() {
        mRefreshView.stopRefresh();
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onRefresh(boolean isPullDown) {
        mX5WebViewUtil.loadUrl(mCurrentUrl);
    }

    @Override
    public void onLoadMore(boolean isSilence) {

    }
}
