/*
 * Default no-op hooks that SimpleBridgeWebView forwards ordinary page events to; subclasses
 * override only the ones they need.
 */
package com.zenbefen.android.factory.views.jswebview;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * SimpleBridgeWebView 处理完 JS 桥消息后交给页面的回调，页面按需覆写
 */
public class HogeBridgeWebViewClient {

    /**
     * 返回 true 表示页面自己处理该地址
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The default false lets the WebView load the address itself.
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
