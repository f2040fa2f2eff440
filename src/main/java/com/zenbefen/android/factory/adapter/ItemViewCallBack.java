package com.zenbefen.android.factory.adapter;

/**
 * 列表适配器构造时传入的条目视图回调（当前调用方均传 null）
 */
public interface ItemViewCallBack {
}
