/*
 * Callback a native handler invokes with its result string to answer the page.
 */
package com.zenbefen.android.factory.views.jswebview;

/**
 * 把原生处理结果回传给网页的回调
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
