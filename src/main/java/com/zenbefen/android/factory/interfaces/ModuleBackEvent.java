/*
 * Single-method callback a module invokes to go back.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * 模块返回事件
 */
public interface ModuleBackEvent {

    void goBack();
}
