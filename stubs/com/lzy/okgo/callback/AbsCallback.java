// Stand-in for OkGo's AbsCallback: what a request calls back, always on the main thread.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

/**
 * There are no onStart or onFinish hooks, unlike OkGo's Callback.
 */
public abstract class AbsCallback<T> {
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Turns the raw response into the body; runs on the okhttp thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void uploadProgress(Progress progress) {
    }

    public void downloadProgress(Progress progress) {
    }
}
