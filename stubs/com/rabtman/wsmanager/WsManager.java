// Stand-in for WsManager (com.rabtman.wsmanager) on okhttp 3.14.9's WebSocket: connects, reports to its
// listener on the main thread, and when needReconnect reconnects after failures with a growing delay.
package com.rabtman.wsmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rabtman.wsmanager.listener.WsStatusListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WsManager {
    private static final long RECONNECT_INTERVAL = 10 * 1000;
    private static final long RECONNECT_MAX_TIME = 120 * 1000;

    private final String wsUrl;
    private final boolean isNeedReconnect;
    private final OkHttpClient mOkHttpClient;
    private final Handler wsMainHandler = new Handler(Looper.getMainLooper());
    private WebSocket mWebSocket;
    private WsStatusListener wsStatusListener;
    private boolean isConnected;
    private boolean isManualClose;
    private int reconnectCount = 0;

    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (wsStatusListener != null) {
                wsStatusListener.onReconnect();
            }
            buildConnect();
        }
    };

    private final WebSocketListener mWebSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, final Response response) {
            post(new Runnable() {
                @Override
                public void run() {
                    isConnected = true;
                    reconnectCount = 0;
                    if (wsStatusListener != null) wsStatusListener.onOpen(response);
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, final ByteString bytes) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) wsStatusListener.onMessage(bytes);
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) wsStatusListener.onMessage(text);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, final int code, final String reason) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) wsStatusListener.onClosing(code, reason);
                }
            });
        }

        @Override
        public void onClosed(WebSocket webSocket, final int code, final String reason) {
            post(new Runnable() {
                @Override
                public void run() {
                    isConnected = false;
                    if (wsStatusListener != null) wsStatusListener.onClosed(code, reason);
                }
            });
        }

        @Override
        public void onFailure(WebSocket webSocket, final Throwable t, final Response response) {
            post(new Runnable() {
                @Override
                public void run() {
                    isConnected = false;
                    if (wsStatusListener != null) wsStatusListener.onFailure(t, response);
                    tryReconnect();
                }
            });
        }
    };

    private WsManager(Builder builder) {
        wsUrl = builder.wsUrl;
        isNeedReconnect = builder.needReconnect;
        mOkHttpClient = builder.mOkHttpClient != null ? builder.mOkHttpClient : new OkHttpClient.Builder().retryOnConnectionFailure(true).build();
    }

    public void setWsStatusListener(WsStatusListener wsStatusListener) {
        this.wsStatusListener = wsStatusListener;
    }

    public void startConnect() {
        isManualClose = false;
        buildConnect();
    }

    /** Closes the connection and stops reconnecting. */
    public void stopConnect() {
        isManualClose = true;
        wsMainHandler.removeCallbacks(reconnectRunnable);
        reconnectCount = 0;
        if (mWebSocket != null) {
            if (!isConnected) {
                mWebSocket.cancel();
            } else if (!mWebSocket.close(1000, "normal close") && wsStatusListener != null) {
                wsStatusListener.onClosed(1001, "abnormal close");
            }
            mWebSocket = null;
        }
        isConnected = false;
    }

    /** Sends a text message when connected; false otherwise. */
    public boolean sendMessage(String msg) {
        boolean isSend = false;
        if (mWebSocket != null && isConnected) {
            isSend = mWebSocket.send(msg);
            if (!isSend) {
                tryReconnect();
            }
        }
        return isSend;
    }

    private synchronized void buildConnect() {
        Request request = new Request.Builder().url(wsUrl).build();
        mWebSocket = mOkHttpClient.newWebSocket(request, mWebSocketListener);
    }

    private void tryReconnect() {
        // WsManager also skips reconnecting while the device has no network, and it keeps the
        // Context for that check. This stub reconnects whatever the network state, and mContext is
        // never read.
        if (!isNeedReconnect || isManualClose) {
            return;
        }
        long delay = Math.min(reconnectCount * RECONNECT_INTERVAL, RECONNECT_MAX_TIME);
        wsMainHandler.removeCallbacks(reconnectRunnable);
        wsMainHandler.postDelayed(reconnectRunnable, delay);
        reconnectCount++;
    }

    private void post(Runnable runnable) {
        wsMainHandler.post(runnable);
    }

    public static final class Builder {
        private final Context mContext;
        private String wsUrl;
        private boolean needReconnect = true;
        private OkHttpClient mOkHttpClient;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder wsUrl(String val) {
            wsUrl = val;
            return this;
        }

        public Builder client(OkHttpClient val) {
            mOkHttpClient = val;
            return this;
        }

        public Builder needReconnect(boolean val) {
            needReconnect = val;
            return this;
        }

        public WsManager build() {
            return new WsManager(this);
        }
    }
}
