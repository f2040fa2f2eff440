/*
 * Callback whose next takes any number of strings as a varargs array, which may be empty.
 */
package com.zenbefen.android.factory.callbacks;

/**
 * 多参数请求回调
 */
public interface IMultiParamsRequestListenter {
    void next(String... data);
}
