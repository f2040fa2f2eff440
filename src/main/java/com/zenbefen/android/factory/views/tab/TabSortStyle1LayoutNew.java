/*
 * Style-1 variant of the tab sort panel, which only supplies the two adapters the base panel asks
 * for: TabDragRecycleAdapter for the selected list, and the same adapter built with an extra false
 * argument for the more list.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;

import java.util.List;

/**
 * 栏目定制样式1：在栏目条下方展开，首个栏目固定（红色）
 */
public class TabSortStyle1LayoutNew extends TabSortBaseViewNew {

    public TabSortStyle1LayoutNew(Context context) {
        super(context);
    }

    public static TabSortStyle1LayoutNew getInstance(Context context) {
        return new TabSortStyle1LayoutNew(context);
    }

    @Override
    protected DragBaseRecyclerAdapter createSelectedAdapter(List<TagBean> list) {
        return new TabDragRecycleAdapter(list);
    }

    @Override
    protected DragBaseRecyclerAdapter createMoreAdapter(List<TagBean> list) {
        return new TabDragRecycleAdapter(list, false);
    }
}
