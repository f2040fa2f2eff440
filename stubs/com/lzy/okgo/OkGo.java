// Stand-in for OkGo 3.x (com.lzy.okgo), written on okhttp 3.14.9: requests really go out, callbacks come
// back on the main thread, and cancelTag cancels every live call carrying that tag.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final long DEFAULT_MILLISECONDS = 60000;

    private Application context;
    private OkHttpClient okHttpClient;
    private final List<Call> calls = new ArrayList<>();

    private static class Holder {
        private static final OkGo INSTANCE = new OkGo();
    }

    private OkGo() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .build();
    }

    public static OkGo getInstance() {
        return Holder.INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(url);
    }

    public static <T> DeleteRequest<T> delete(String url) {
        return new DeleteRequest<>(url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Cancels the queued and running calls whose request tag equals tag; their callbacks are not called. */
    public void cancelTag(Object tag) {
        // Only calls passed to addCall are seen; OkGo itself walks the okhttp client's dispatcher
        // queues, so it also catches tagged calls made straight on the client.
        if (tag == null) return;
        List<Call> toCancel = new ArrayList<>();
        synchronized (calls) {
            for (Call call : calls) {
                if (tag.equals(call.request().tag())) toCancel.add(call);
            }
        }
        for (Call call : toCancel) {
            call.cancel();
        }
    }

    /** Used by the requests to keep track of their live calls. */
    public void addCall(Call call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    public void removeCall(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }
}
