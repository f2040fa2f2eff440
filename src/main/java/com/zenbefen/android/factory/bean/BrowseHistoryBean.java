package com.zenbefen.android.factory.bean;

/**
 * 浏览历史，存于 FinalDb；列表项按 ItemBaseBean 展示，字段沿用 ItemBaseBean
 */
public class BrowseHistoryBean extends ItemBaseBean {
}
