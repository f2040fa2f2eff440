/*
 * Keeps one process-wide WebSocket to Variable.CLOUDSTATISTICURL for sending event strings. All
 * methods are synchronized on the single instance. sendEvent opens the socket when needed. The
 * listener clears the field when that socket closes or fails, so the next send reconnects.
 */
package com.zenbefen.android.factory;

import android.content.Context;

import com.zenbefen.android.factory.variable.Variable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 云统计长连接：CloudStatisticsUtil 按类名反射取得实例，内容事件经 WebSocket 发往 Variable.CLOUDSTATISTICURL
 */
public class MXUCloudStatisticsUtil {

    private static MXUCloudStatisticsUtil instance;
    private final OkHttpClient client = new OkHttpClient();
    private WebSocket webSocket;

    private MXUCloudStatisticsUtil() {
    }

    /**
     * The context argument is not used; the first call creates the instance.
     */
    public static synchronized MXUCloudStatisticsUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MXUCloudStatisticsUtil();
        }
        return instance;
    }

    public synchronized void connect() {
        // A second connect reuses the socket already held.
        if (webSocket != null) {
            return;
        }
        webSocket = client.newWebSocket(new Request.Builder().url(Variable.CLOUDSTATISTICURL).build(), new WebSocketListener() {
            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                lost(ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                lost(ws);
            }
        });
    }

    public synchronized void disconnect() {
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code; the field is cleared at once instead of
            // waiting for onClosed.
            webSocket.close(1000, null);
            webSocket = null;
        }
    }

    /**
     * 未连接时先连接；连接建立前的事件排队，连接失败则丢弃，下次发送重连
     */
    public synchronized void sendEvent(String event) {
        connect();
        webSocket.send(event);
    }

    private synchronized void lost(WebSocket ws) {
        // Clears only if the field still holds the reporting socket, so a late callback from an
        // old socket cannot drop a newer one.
        if (webSocket == ws) {
            webSocket = null;
        }
    }
}
