// Stand-in for OkGo's Response: the converted body and the raw okhttp response behind it (if any).
package com.lzy.okgo.model;

/**
 * Keeps no exception, unlike OkGo's Response, so an error carries no cause.
 */
public final class Response<T> {
    private final T body;
    private final okhttp3.Response rawResponse;

    public Response(T body, okhttp3.Response rawResponse) {
        this.body = body;
        this.rawResponse = rawResponse;
    }

    public T body() {
        return body;
    }

    /** The HTTP status message; null when no response arrived (network failure), as in OkGo. */
    public String message() {
        if (rawResponse == null) return null;
        return rawResponse.message();
    }
}
