// Stand-in for OkGo's DeleteRequest.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

/**
 * Sends no body: unlike OkGo's DeleteRequest, which is a BodyRequest, it takes no params.
 */
public class DeleteRequest<T> extends Request<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder, AbsCallback<T> callback) {
        return builder.delete().build();
    }
}
