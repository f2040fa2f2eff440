/*
 * Callback with one method each for payment success, failure and cancel.
 */
package com.zenbefen.android.factory.listeners;

/**
 * 支付结果回调
 */
public interface OrderPayCallBack {

    void paySuccessListener();

    void payFailListener();

    void payCancleListener();
}
