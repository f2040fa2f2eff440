/*
 * Single-method callback that receives a response as one string through next.
 */
package com.zenbefen.android.factory.callbacks;

/**
 * 通用请求回调，返回接口原始数据
 */
public interface ICommonRequestListenter {
    void next(String data);
}
