package com.zenbefen.android.factory.bean;

/**
 * 列表视图与数据的对应配置，由 DataListView.setMapping 传入
 */
public class ViewDataMapping {
}
