/*
 * Style-3 variant of the tab sort panel, meant to be hosted full screen by TabSortStyle3LayoutPop.
 * Both lists use TabDragRecycleStyle3Adapter tinted with mainColor. setTabSortVisibility records
 * the position and setOnTabItemClickListener keeps the listener. The close button that setTagList
 * inserts at the top of contentLayout then reports that last position through onTabItemClick.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;

import java.util.List;

/**
 * 栏目定制样式3：在弹窗（TabSortStyle3LayoutPop）中全屏显示，顶部有关闭按钮
 */
public class TabSortStyle3Layout extends TabSortBaseViewNew {
    /**
     * The same listener that is handed to the base class, kept here so the close button can call
     * it.
     */
    private OnTabItemClickListener closeListener;
    /**
     * Position from the latest setTabSortVisibility call, which the close button reports; it is 0
     * until that call.
     */
    private int currentPosition;

    public TabSortStyle3Layout(Context context) {
        super(context);
    }

    public static TabSortStyle3Layout getInstance(Context context) {
        return new TabSortStyle3Layout(context);
    }

    @Override
    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        super.setOnTabItemClickListener(listener);
        closeListener = listener;
    }

    @Override
    public void setTabSortVisibility(boolean visible, int position, ITabSort listener) {
        currentPosition = position;
        super.setTabSortVisibility(visible, position, listener);
    }

    @Override
    protected DragBaseRecyclerAdapter createSelectedAdapter(List<TagBean> list) {
        TabDragRecycleStyle3Adapter adapter = new TabDragRecycleStyle3Adapter(list);
        // mainColor is read from the base class when the adapter is made, so a later color change
        // does not reach adapters that already exist.
        adapter.setParams(mainColor);
        return adapter;
    }

    @Override
    protected DragBaseRecyclerAdapter createMoreAdapter(List<TagBean> list) {
        TabDragRecycleStyle3Adapter adapter = new TabDragRecycleStyle3Adapter(list, false);
        adapter.setParams(mainColor);
        return adapter;
    }

    @Override
    public void setTagList(List<TagBean> tagBeanList, List<TagBean> net_list, net.tsz.afinal.db.FinalDb fdb, String uniqueid) {
        super.setTagList(tagBeanList, net_list, fdb, uniqueid);
        // 弹窗中没有栏目条，关闭按钮放在面板顶部
        TextView close = newTextView("×", 0xFF333333, 24);
        // Combined with the match-parent width given at insertion, right gravity pins the × to the
        // panel's right edge.
        close.setGravity(Gravity.RIGHT);
        close.setPadding(0, 0, Util.toDip(6), 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onTabItemClick(currentPosition);
                }
            }
        });
        // Index 0 puts the close row above every view that super.setTagList added to
        // contentLayout.
        contentLayout.addView(close, 0, new LinearLayout.LayoutParams(-1, -2));
    }
}
