/*
 * Adds a vertical scroll callback to SimpleBridgeWebView, passing the new and old top offsets to
 * one listener after the superclass has handled the scroll.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;

/**
 * 可监听滚动的 JS 桥 WebView（详情页据此移动浮在网页上的播放器、音频条）
 */
public class ObservableX5WebView extends SimpleBridgeWebView {

    private OnScrollChangedListener mOnScrollChangedListener;

    public ObservableX5WebView(Context context) {
        super(context);
    }

    public ObservableX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        // Setting a listener again replaces the previous one, and null turns the callback off.
        this.mOnScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(t, oldt);
        }
    }

    /**
     * This interface is separate from ObservableWebView.OnScrollChangedListener despite having the
     * same shape, so a listener written for one type cannot be passed to the other.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(int t, int oldt);
    }
}
