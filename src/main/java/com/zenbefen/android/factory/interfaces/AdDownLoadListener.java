/*
 * Single-step callback fired once the splash advertisement has been handled, so the next step can
 * run.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * 欢迎页广告解析完成后继续下一步
 */
public interface AdDownLoadListener {
    void onNext();
}
