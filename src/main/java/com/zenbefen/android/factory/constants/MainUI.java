/*
 * Lists the main-screen layout styles: tabbed or one of three drawer variants.
 */
package com.zenbefen.android.factory.constants;

/**
 * 主界面样式
 */
public enum MainUI {
    tabbed, drawer, drawerList, drawerRight
}
