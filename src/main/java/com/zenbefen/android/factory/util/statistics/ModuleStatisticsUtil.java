/*
 * Holds one shared WebSocket in a static field. disConnect closes it with status 1000 and a reason
 * text, then clears the field so that later calls do nothing.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;

import okhttp3.WebSocket;

/**
 * 模块长连接统计（Variable.SOCKETSTATISTICURL）；退出应用时断开连接。
 */
public class ModuleStatisticsUtil {

    private static WebSocket webSocket;

    public static void disConnect(Context context) {
        if (webSocket != null) {
            webSocket.close(1000, "exit");
            webSocket = null;
        }
    }
}
