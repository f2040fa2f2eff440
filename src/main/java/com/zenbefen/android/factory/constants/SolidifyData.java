/*
 * String names of the solidify features, search and tuijian, used as constant keys.
 */
package com.zenbefen.android.factory.constants;

/**
 * 模块固化功能（attrs/solidify）的名称
 */
public class SolidifyData {
    public static final String search = "search";
    public static final String tuijian = "tuijian";
}
