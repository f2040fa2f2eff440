/*
 * Single-callback notice fired when a list video player is destroyed.
 */
package com.zenbefen.android.factory.list;

/**
 * 列表播放器销毁时通知
 */
public interface OnDestoryListener {
    void destory();
}
