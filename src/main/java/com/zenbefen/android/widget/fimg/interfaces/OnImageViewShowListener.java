/*
 * Callback PhotoView runs when a single tap switches it back to shown.
 */
package com.zenbefen.android.widget.fimg.interfaces;

/**
 * 单击大图后需要重新显示周围控件时回调
 */
public interface OnImageViewShowListener {

    void show();
}
