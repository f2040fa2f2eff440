/*
 * Methods the main screen host offers to modules for navigation and for reading the menu state.
 */
package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

/**
 * 主界面宿主：回到首页、右侧按钮、打开子模块、侧滑菜单是否打开
 */
public interface HomeEvent {

    void toHome();

    void rightClick();

    void gotoChild(Bundle bundle);

    boolean isMenuOpen();
}
