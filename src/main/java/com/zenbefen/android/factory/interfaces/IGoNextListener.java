/*
 * Reports whether a preceding check passed, so the caller decides whether to continue.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * 检查结束后是否继续下一步
 */
public interface IGoNextListener {

    void goNext(boolean isSucess);
}
