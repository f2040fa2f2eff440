/*
 * On API 24 and later, resizes the popup right before it is shown below an anchor so that it spans
 * from the anchor's bottom edge to the bottom of the screen.
 */
package com.zenbefen.android.factory.views;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 从锚点下方弹出、铺满到屏幕底部的弹窗（Android 7.0 起全屏高度的弹窗会盖住锚点，这里改为锚点以下的高度）
 */
public class ContributePopupWindow extends PopupWindow {

    public ContributePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Example: display height 1920 and anchor bottom at 300 give a popup height of 1620.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            // If the anchor reaches or passes the screen bottom, the height given to the
            // constructor is kept.
            if (height > 0) {
                setHeight(height);
            }
        }
        super.showAsDropDown(anchor);
    }
}
