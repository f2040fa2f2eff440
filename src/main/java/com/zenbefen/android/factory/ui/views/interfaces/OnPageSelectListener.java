/*
 * Receives the position of a newly selected page.
 */
package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * 页面选中回调
 */
public interface OnPageSelectListener {

    void onPageSelect(int position);
}
