/*
 * Callback that reports the tapped row index of a list dialog.
 */
package com.zenbefen.android.factory.listeners;

/**
 * 列表对话框的条目点击
 */
public interface DialogOnClickListener {

    void onDialogClick(int position);
}
