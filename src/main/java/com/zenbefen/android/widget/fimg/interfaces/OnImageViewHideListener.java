/*
 * Callback PhotoView runs when a single tap switches it to hidden.
 */
package com.zenbefen.android.widget.fimg.interfaces;

/**
 * 单击大图后需要隐藏周围控件时回调
 */
public interface OnImageViewHideListener {

    void hide();
}
