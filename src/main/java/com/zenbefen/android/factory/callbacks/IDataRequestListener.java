/*
 * Two-outcome callback: loadSuccess passes the data plus whether it came from the network.
 */
package com.zenbefen.android.factory.callbacks;

/**
 * 详情数据请求回调
 */
public interface IDataRequestListener {
    void loadSuccess(Object data, boolean isNet);

    void loadFailure();
}
