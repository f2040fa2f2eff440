package com.zenbefen.android.factory.views.jswebview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 带 JS 桥的系统 WebView（协议同 X5BridgeWebView）：
 * 网页 WebViewJavascriptBridge.callHandler(name, data, callback) 入队后以 yy://__QUEUE_MESSAGE__/ 通知原生，
 * 原生取回队列 yy://return/_fetchQueue/<JSON 数组>，按 handlerName 交给 registerHandler 注册的处理器，
 * 处理结果经 _handleMessageFromNative 回到网页的 callback
 */
public class SimpleBridgeWebView extends WebView {

    static final String SCHEME = "yy://";
    /**
     * Every return address also starts with SCHEME, so RETURN_DATA must be tested first.
     */
    static final String RETURN_DATA = SCHEME + "return/";

    /**
     * The early return stops a repeat injection from resetting the queue and pending callbacks.
     * Each callback id joins a counter and a timestamp, such as cb_3_<ms>, and is deleted once
     * answered.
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
     * Keyed by handler name; registering the same name again replaces the earlier handler.
     */
    private Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
    private HogeBridgeWebViewClient bridgeWebViewClient;

    public SimpleBridgeWebView(Context context) {
        super(context);
        init();
    }

    public SimpleBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                // If SCHEME were tested first, every returned queue would trigger another fetch
                // instead of being handled.
                if (url.startsWith(RETURN_DATA)) {
                    handlerReturnData(url);
                    return true;
                } else if (url.startsWith(SCHEME)) {
                    evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", null);
                    return true;
                }
                // Other addresses go to the page's client; with no client set, false lets the
                // WebView load them.
                return bridgeWebViewClient != null && bridgeWebViewClient.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (bridgeWebViewClient != null) {
                    bridgeWebViewClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Injected after every finished load, because a new document has no bridge; page
                // script that runs earlier finds no WebViewJavascriptBridge.
                evaluateJavascript(BRIDGE_JS, null);
                if (bridgeWebViewClient != null) {
                    bridgeWebViewClient.onPageFinished(view, url);
                }
            }
        });
    }

    public void setBridgeWebViewClient(HogeBridgeWebViewClient client) {
        this.bridgeWebViewClient = client;
    }

    /**
     * A null handler is ignored, so it cannot clear an existing registration.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    private void handlerReturnData(String url) {
        String data = url.substring(RETURN_DATA.length());
        int index = data.indexOf("/");
        String json = index < 0 ? "" : data.substring(index + 1);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // The page sends the text through encodeURIComponent, so it is URL-decoded before
            // parsing. A parse failure is caught below and drops the whole batch.
            JSONArray messages = new JSONArray(URLDecoder.decode(json, "UTF-8"));
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.optJSONObject(i);
                if (message == null) {
                    continue;
                }
                // optString returns an empty string for a missing field, so a message without a
                // callbackId never gets a reply.
                final String callbackId = message.optString("callbackId");
                BridgeHandler handler = messageHandlers.get(message.optString("handlerName"));
                // Messages naming an unregistered handler are skipped without a reply.
                if (handler != null) {
                    handler.handler(message.optString("data"), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            if (!TextUtils.isEmpty(callbackId)) {
                                sendResponse(callbackId, data);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null data is sent as an empty string. JSONObject.toString quotes the values, so the result
     * is an object literal the page script receives directly.
     */
    private void sendResponse(String callbackId, String data) {
        try {
            JSONObject response = new JSONObject();
            response.put("responseId", callbackId);
            response.put("responseData", data == null ? "" : data);
            final String js = "WebViewJavascriptBridge._handleMessageFromNative(" + response.toString() + ");";
            // evaluateJavascript must run on the UI thread, so a handler that answers from a
            // worker thread has its call posted to the view.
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
