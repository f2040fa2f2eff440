// Stand-in for OkGo's base request: url, headers, tag and client, then execute() sends it with okhttp
// and hands the result to the callback on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;

public abstract class Request<T, R extends Request> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected String url;
    protected Object tag;
    protected OkHttpClient client;
    protected HttpHeaders headers = new HttpHeaders();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        this.headers.headersMap.putAll(headers.headersMap);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    /** Builds the okhttp request for this verb, headers and tag already set on the builder. */
    protected abstract okhttp3.Request generateRequest(okhttp3.Request.Builder builder, AbsCallback<T> callback);

    /**
     * Unlike OkGo, this stub never calls the callback's onStart or onFinish and has no cache or
     * retry. Only onSuccess or onError is posted, and neither is posted once the call is canceled.
     */
    public void execute(final AbsCallback<T> callback) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag);
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            headerBuilder.addUnsafeNonAscii(entry.getKey(), entry.getValue());
        }
        builder.headers(headerBuilder.build());
        OkHttpClient httpClient = client != null ? client : OkGo.getInstance().getOkHttpClient();
        final Call call = httpClient.newCall(generateRequest(builder, callback));
        OkGo.getInstance().addCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                OkGo.getInstance().removeCall(call);
                deliver(call, callback, false, new Response<T>(null, null));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                try {
                    int code = response.code();
                    if (code == 404 || code >= 500) {
                        deliver(call, callback, false, new Response<T>(null, response));
                        return;
                    }
                    T body = callback.convertResponse(response);
                    deliver(call, callback, true, new Response<T>(body, response));
                } catch (Throwable t) {
                    deliver(call, callback, false, new Response<T>(null, response));
                } finally {
                    // live until its body is read, so that cancelTag stops a transfer under way
                    OkGo.getInstance().removeCall(call);
                    response.close();
                }
            }
        });
    }

    private void deliver(final Call call, final AbsCallback<T> callback, final boolean success, final Response<T> response) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) return;
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
