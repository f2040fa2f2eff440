/*
 * Style-2 variant of the tab sort panel. The base panel calls the two factory methods to build its
 * selected and more lists, and both are backed by TabDragRecycleStyle2Adapter, the second one
 * created with an extra false argument.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;

import java.util.List;

/**
 * 栏目定制样式2：首个栏目用主题色
 */
public class TabSortStyle2LayoutNew extends TabSortBaseViewNew {

    public TabSortStyle2LayoutNew(Context context) {
        super(context);
    }

    public static TabSortStyle2LayoutNew getInstance(Context context) {
        return new TabSortStyle2LayoutNew(context);
    }

    @Override
    protected DragBaseRecyclerAdapter createSelectedAdapter(List<TagBean> list) {
        return new TabDragRecycleStyle2Adapter(list);
    }

    @Override
    protected DragBaseRecyclerAdapter createMoreAdapter(List<TagBean> list) {
        return new TabDragRecycleStyle2Adapter(list, false);
    }
}
