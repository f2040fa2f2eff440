/*
 * Receives the parsed NavBean together with the raw response text, or an error signal.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.util.navigator.bean.NavBean;

/**
 * 导航数据请求结果回调（回调在请求线程上）
 */
public interface NavigatorListener {
    void success(NavBean navBean, String response);

    void error();
}
