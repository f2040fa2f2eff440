/*
 * A WebView that forwards its vertical scroll position to a single listener after the normal
 * scroll handling.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听纵向滚动位置的 WebView
 */
public class ObservableWebView extends WebView {

    private OnScrollChangedListener mOnScrollChangedListener;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int t, int oldt);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        // Only one listener is kept: a new one replaces the old one, and null stops the callbacks.
        mOnScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            // The horizontal offsets l and oldl are dropped; only the new and old vertical offsets
            // are passed on.
            mOnScrollChangedListener.onScrollChanged(t, oldt);
        }
    }
}
