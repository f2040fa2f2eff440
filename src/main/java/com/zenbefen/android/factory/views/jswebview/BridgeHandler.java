/*
 * Contract for a native handler that a page calls by name through the JS bridge.
 */
package com.zenbefen.android.factory.views.jswebview;

/**
 * 网页通过 JS 桥调用的原生处理器，data 为网页传来的数据，function 把结果回传给网页
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
