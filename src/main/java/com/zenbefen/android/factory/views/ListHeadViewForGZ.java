package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.util.Util;

/**
 * 列表顶部聚合栏目头
 */
public class ListHeadViewForGZ {
    /** 头部高度（px） */
    public static final int HEADVIEWHIGHT = Util.toDip(40);
}
