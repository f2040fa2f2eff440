/*
 * Wraps a tab sort panel in a focusable PopupWindow that fills its parent, with an opaque white
 * background and outside touch disabled. The methods below only forward to that window, so the
 * panel is shown with showAtLocation and closed with dismiss.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 全屏弹出栏目定制面板（样式3）
 */
public class TabSortStyle3LayoutPop {
    private PopupWindow popupWindow;

    public TabSortStyle3LayoutPop(Context context, TabSortBaseViewNew sortView) {
        popupWindow = new PopupWindow(sortView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(false);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
