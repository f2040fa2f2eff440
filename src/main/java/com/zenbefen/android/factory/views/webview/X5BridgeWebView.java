/*
 * A WebView that carries named messages between page script and native handlers over a URL-based
 * bridge. The client injects the script after each page load. It routes notification URLs to
 * flushMessageQueue and queue payloads to handlerReturnData, which decodes the batch and calls the
 * handler registered for each name. A handler's callback result goes back to the page through
 * sendResponse. The handler map and the default handler are shared by every page loaded in this
 * view, and scroll changes go to one optional listener.
 */
package com.zenbefen.android.factory.views.webview;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zenbefen.android.factory.views.jswebview.BridgeHandler;
import com.zenbefen.android.factory.views.jswebview.CallBackFunction;
import com.tencent.smtt.sdk.WebView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 带 JS 桥的 X5 WebView。
 * 网页调用 WebViewJavascriptBridge.callHandler(name, data, callback) 时消息先进网页内的队列，
 * 网页把 iframe 指向 yy://__QUEUE_MESSAGE__/ 通知原生；原生执行 _fetchQueue()，网页把队列以
 * yy://return/_fetchQueue/<encodeURIComponent(JSON 数组)> 送回；每条消息
 * {handlerName, data, callbackId} 交给 registerHandler 注册的处理器（未注册时交给默认处理器），
 * 处理器的 onCallBack 结果以 {responseId, responseData} 经 _handleMessageFromNative 回到网页的 callback。
 */
public class X5BridgeWebView extends WebView {

    /**
     * Package-private so that the client can sort URLs using the same prefixes.
     */
    static final String SCHEME = "yy://";
    static final String RETURN_DATA = SCHEME + "return/";

    /**
     * 页面加载完成后注入的桥脚本
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var queue=[],callbacks={},uid=1;"
            + "var iframe=document.createElement('iframe');iframe.style.display='none';"
            + "document.documentElement.appendChild(iframe);"
            + "function callHandler(name,data,callback){"
            + "if(typeof data==='function'){callback=data;data=null;}"
            + "var msg={handlerName:name,data:(data===undefined||data===null)?'':(typeof data==='string'?data:JSON.stringify(data))};"
            + "if(callback){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=callback;msg.callbackId=id;}"
            + "queue.push(msg);iframe.src='" + SCHEME + "__QUEUE_MESSAGE__/';}"
            + "function fetchQueue(){var s=JSON.stringify(queue);queue=[];"
            + "iframe.src='" + RETURN_DATA + "_fetchQueue/'+encodeURIComponent(s);}"
            + "function handleMessageFromNative(msg){if(typeof msg==='string'){msg=JSON.parse(msg);}"
            + "var cb=callbacks[msg.responseId];if(cb){delete callbacks[msg.responseId];cb(msg.responseData);}}"
            + "window.WebViewJavascriptBridge={callHandler:callHandler,_fetchQueue:fetchQueue,_handleMessageFromNative:handleMessageFromNative};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');"
            + "ev.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ev);"
            + "})();";

    /**
     * Keyed by handler name, and registering the same name again replaces the earlier handler.
     */
    private Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
    private BridgeHandler defaultHandler;
    private OnScrollChangedListener mOnScrollChangedListener;

    public X5BridgeWebView(Context context) {
        super(context);
    }

    public X5BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int t, int oldt);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the vertical positions are passed on, and horizontal scrolling is dropped.
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(t, oldt);
        }
    }

    /**
     * 网页调用未注册的 handlerName 时使用
     */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored, so it cannot be used to remove an existing registration.
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    void loadBridgeJs() {
        // The script returns early when the bridge object already exists, so running it after
        // every finished page does not reset a page's pending queue or callbacks.
        evaluateJavascript(BRIDGE_JS, null);
    }

    /**
     * 让网页把消息队列送回（yy://return/_fetchQueue/...）
     */
    void flushMessageQueue() {
        evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", null);
    }

    /**
     * 解析 yy://return/_fetchQueue/<消息 JSON 数组> 并逐条分发
     */
    void handlerReturnData(String url) {
        String data = url.substring(RETURN_DATA.length());
        int index = data.indexOf("/");
        String json = index < 0 ? "" : data.substring(index + 1);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // Any decode or parse failure, or an exception thrown by a handler, is printed and
            // ends this batch, so later messages in it are not dispatched.
            JSONArray messages = new JSONArray(URLDecoder.decode(json, "UTF-8"));
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (message != null) {
                    dispatchFromWeb(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchFromWeb(JSONObject message) {
        // optString yields an empty string for a missing key, so a message without a callbackId
        // gets a callback that never replies.
        final String callbackId = message.optString("callbackId");
        CallBackFunction function = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // 网页没有传 callback 时不回传
                if (!TextUtils.isEmpty(callbackId)) {
                    sendResponse(callbackId, data);
                }
            }
        };
        // An unknown or missing name falls back to the default handler. With neither set, the
        // message is dropped and its page callback never fires.
        BridgeHandler handler = messageHandlers.get(message.optString("handlerName"));
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(message.optString("data"), function);
        }
    }

    private void sendResponse(String callbackId, String data) {
        try {
            JSONObject response = new JSONObject();
            response.put("responseId", callbackId);
            response.put("responseData", data == null ? "" : data);
            // The JSON object is inlined as a script literal, and the page function accepts either
            // an object or a string.
            final String js = "WebViewJavascriptBridge._handleMessageFromNative(" + response.toString() + ");";
            // evaluateJavascript must run on the UI thread, so when a handler answers from another
            // thread the call is posted to this view.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                evaluateJavascript(js, null);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        evaluateJavascript(js, null);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
