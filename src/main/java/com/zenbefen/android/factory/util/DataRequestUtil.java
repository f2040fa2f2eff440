package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Each instance holds one Context. It uses that Context to build the default headers and as the
 * OkGo tag on the requests it starts, except requestForNavi, which sets no tag.
 */
public class DataRequestUtil {
    /**
     * The 30000 ms fallback that getClient uses for a timeout of 0.
     */
    public static final int DEFAULT_TIMEOUT_MS = 30000;
    /**
     * Read by Util.getRequestHeader for default headers and passed to tag(), so cancel(Context)
     * finds requests by this object.
     */
    private Context mContext;
    /**
     * Static cache that holds one instance per Context key. An entry is only dropped by
     * cancel(Context), so the cached instance keeps a reference to its Context until then.
     */
    private static HashMap<Context, DataRequestUtil> mDataRequestUtilMap = new HashMap<Context, DataRequestUtil>();

    /**
     * Lazily creates and caches the instance for this Context. Being synchronized means two
     * threads asking for the same new Context get the same object.
     */
    public static synchronized DataRequestUtil getInstance(Context mContext) {
        DataRequestUtil dataRequestUtil = mDataRequestUtilMap.get(mContext);
        if (dataRequestUtil == null) {
            dataRequestUtil = new DataRequestUtil(mContext);
            mDataRequestUtilMap.put(mContext, dataRequestUtil);
        }
        return dataRequestUtil;
    }

    /**
     * Direct construction skips the cache, so an instance made this way is not removed by
     * cancel(Context).
     */
    public DataRequestUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Unlike request, this builds a raw okhttp3 Request and runs it on OkGo's shared client. It
     * therefore gets that client's timeouts rather than getClient's, carries no tag, and cannot be
     * stopped by cancel(Context).
     */
    public void requestForNavi(String url, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener) {
        // Covers both null and "" because TextUtils.isEmpty treats them alike. No network call is
        // made.
        if (TextUtils.isEmpty(url)) {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {

            // The scheme check above runs on the URL as the caller passed it, before this
            // conversion.
            url = ConvertUtils.convertChinese(url);

            // Headers.of copies the map from Util.getRequestHeader as the complete header set for
            // this request.
            Request.Builder builder = new Request.Builder().url(url).headers(Headers.of(Util.getRequestHeader(mContext)));
            Request request = builder.build();
            // enqueue is asynchronous, so both callbacks run on an OkHttp dispatcher thread, not
            // on the caller's thread.
            OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (errorResponseListener != null) {
                        errorResponseListener.errorResponse(e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (successResponseListener != null) {
                        // OkHttp calls onResponse for any HTTP status it receives, so error pages
                        // such as 404 bodies also reach the success listener as text.
                        successResponseListener.successResponse(response.body().string());
                    }
                }
            });
        } else {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
        }
    }


    /**
     * A timeout of 0 is passed on, and getClient turns it into its fallback.
     */
    public void request(String url, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener) {
        request(url, 0, successResponseListener, errorResponseListener);
    }

    public void request(String url, int timeOut, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener) {
        // Fills in the default headers built from this instance's Context.
        request(url, timeOut, Util.getRequestHeader(mContext), successResponseListener, errorResponseListener);
    }

    /**
     * Full GET path. Caller-supplied headers replace the defaults entirely rather than being
     * merged with them.
     */
    public void request(String url, int timeOut, Map<String, String> headers, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener) {
        if (TextUtils.isEmpty(url)) {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {

            // Lets callers pass null to mean the default headers. getRequestHeader needs a
            // non-null map.
            if (headers == null) {
                headers = Util.getRequestHeader(mContext);
            }
            url = ConvertUtils.convertChinese(url);

            // Headers are put in the map's iteration order.
            HttpHeaders orderHeaders = getRequestHeader(headers);

            // getClient builds a separate OkHttpClient for this call, so the timeout applies only
            // to this request.
            GetRequest<String> httpRequest = OkGo.<String>get(ConvertUtils.convertChinese(url))
                    .headers(orderHeaders)
                    .tag(mContext)
                    .client(getClient(timeOut));

            // OkGo runs the call asynchronously and reports back through one of the two overrides
            // below.
            httpRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    if (successResponseListener != null) {
                        // StringCallback has already turned the response body into a String.
                        successResponseListener.successResponse(response.body());
                    }
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {
                    super.onError(response);
                    if (errorResponseListener != null) {
                        // The error listener gets the response's message string, not the body.
                        errorResponseListener.errorResponse(response.message());
                    }
                }

            });
        } else {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
        }
    }

    /**
     * Chain: this goes to post with timeout 0, then to postWithProgress with no progress listener,
     * then to the overload that adds the default headers.
     */
    public void post(String url, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, HashMap<String, Object> params) {
        post(url, 0, successResponseListener, errorResponseListener, params);
    }

    public void post(String url, int timeOut, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, HashMap<String, Object> params) {
        postWithProgress(url, timeOut, successResponseListener, errorResponseListener, null, params);
    }

    /**
     * Lets a caller supply its own headers for a POST; a null map still falls back to the
     * defaults.
     */
    public void post(String url, int timeOut, Map<String, String> headers, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, HashMap<String, Object> params) {
        postWithProgress(url, timeOut, headers, successResponseListener, errorResponseListener, null, params);
    }

    public void postWithProgress(String url, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, final ProgressResponseListener progressResponseListener, HashMap<String, Object> params) {
        postWithProgress(url, 0, successResponseListener, errorResponseListener, progressResponseListener, params);
    }


    public void postWithProgress(String url, int timeOut, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, final ProgressResponseListener progressResponseListener, HashMap<String, Object> params) {
        postWithProgress(url, timeOut, Util.getRequestHeader(mContext), successResponseListener, errorResponseListener, progressResponseListener, params);
    }


    /**
     * Full POST path. The URL guard and header handling match request, but the params map is sent
     * as form or multipart parts built in the loop below.
     */
    public void postWithProgress(String url, int timeOut, Map<String, String> headers, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, final ProgressResponseListener progressResponseListener, HashMap<String, Object> params) {
        if (TextUtils.isEmpty(url)) {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {

            // Same null-means-default rule as in request.
            if (headers == null) {
                headers = Util.getRequestHeader(mContext);
            }
            url = ConvertUtils.convertChinese(url);

            HttpHeaders orderHeaders = getRequestHeader(headers);
            // The timeout is honored here through getClient, as it is for GET.
            PostRequest<String> postRequest = OkGo.<String>post(url).headers(orderHeaders).tag(mContext).client(getClient(timeOut));
            File file = null;
            // A null params map sends a POST with no parameters.
            if (params != null) {
                // HashMap iteration order is unspecified, so the order of parts on the wire is
                // unspecified too. Values of types other than File, String, Integer or ArrayList
                // are skipped without any error.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getValue() instanceof File) {
                        file = (File) entry.getValue();
                        postRequest.params(entry.getKey(), file);
                    } else if (entry.getValue() instanceof String) {
                        postRequest.params(entry.getKey(), (String) entry.getValue());
                    } else if (entry.getValue() instanceof Integer) {
                        // Integers are sent as their decimal text; for example, 7 becomes "7".
                        postRequest.params(entry.getKey(), String.valueOf(entry.getValue()));
                    } else if (entry.getValue() instanceof ArrayList) {
                        // list entries are sent as key[0], key[1], ...
                        ArrayList<?> arrayList = (ArrayList<?>) entry.getValue();
                        // An empty list adds nothing for its key.
                        if (arrayList != null && arrayList.size() > 0) {
                            // Example: {"imgs": [a.jpg, b.jpg]} yields parts imgs[0]=a.jpg and
                            // imgs[1]=b.jpg.
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (arrayList.get(i) instanceof File) {
                                    file = (File) arrayList.get(i);
                                    postRequest.params(entry.getKey() + "[" + i + "]", file);
                                } else {
                                    // Non-File list elements must be Strings; for example, an
                                    // Integer element makes this cast throw ClassCastException.
                                    postRequest.params(entry.getKey() + "[" + i + "]", (String) arrayList.get(i));
                                }
                            }
                        }
                    }
                }
            }
            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    if (successResponseListener != null) {
                        successResponseListener.successResponse(response.body());
                    }
                }


                @Override
                public void uploadProgress(Progress progress) {
                    super.uploadProgress(progress);
                    if (progressResponseListener != null) {
                        // Integer percentage in long arithmetic, truncated; for example, 1023 of
                        // 2048 bytes gives 102300/2048 = 49.
                        progressResponseListener.progressResponse((int) (progress.currentSize * 100 / progress.totalSize));
                    }
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {
                    super.onError(response);
                    if (errorResponseListener != null) {
                        errorResponseListener.errorResponse(response.message());
                    }
                }

            });
        } else {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
        }
    }

    /**
     * Same as the fuller overload, with no total-size listener.
     */
    public void downLoad(String url, String path, String fileName, final FileResponseListener fileResponseListener, final ErrorResponseListener errorResponseListener, final ProgressResponseListener progressResponseListener) {
        downLoad(url, path, fileName, fileResponseListener, errorResponseListener, progressResponseListener, null);
    }


    /**
     * No client() call here, so the download uses OkGo's shared client timeouts, not getClient's
     * 30 s fallback. FileCallback writes the body to fileName inside the path folder.
     */
    public void downLoad(String url, String path, String fileName, final FileResponseListener fileResponseListener, final ErrorResponseListener errorResponseListener, final ProgressResponseListener progressResponseListener, final TotalFileResponseListener totalFileResponseListener) {
        if (TextUtils.isEmpty(url)) {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {

            url = ConvertUtils.convertChinese(url);
            HttpHeaders orderHeaders = getRequestHeader(Util.getRequestHeader(mContext));
            // Tagged with mContext, so cancel(Context) also stops downloads.
            GetRequest<File> getRequest = OkGo.<File>get(url).headers(orderHeaders).tag(mContext);
            getRequest.execute(new FileCallback(path, fileName) {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                    if (fileResponseListener != null) {
                        fileResponseListener.successResponse(response.body());
                    }
                }

                @Override
                public void downloadProgress(Progress progress) {
                    // Runs once per progress event, so both listeners are called many times during
                    // one download.
                    super.downloadProgress(progress);
                    if (progressResponseListener != null) {
                        // Same truncated percentage as the upload progress; for example, 3 MB of
                        // 10 MB gives 30.
                        progressResponseListener.progressResponse((int) (progress.currentSize * 100 / progress.totalSize));
                    }
                    if (totalFileResponseListener != null) {
                        // The total size is sent again on every progress event, not just once.
                        totalFileResponseListener.totalFileResponse(progress.totalSize);
                    }
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<File> response) {
                    super.onError(response);
                    if (errorResponseListener != null) {
                        errorResponseListener.errorResponse(response.message());
                    }
                }
            });

        } else {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
        }
    }

    /**
     * Variant whose progress listener also receives OkGo's Progress object, for example to read
     * speed or byte counts. Passing a bare null as the sixth argument is ambiguous between the two
     * seven-argument overloads and needs a cast to compile.
     */
    public void downLoad(String url, String path, String fileName, final FileResponseListener fileResponseListener, final ErrorResponseListener errorResponseListener, final ProgressFileResponseListener progressResponseListener, final TotalFileResponseListener totalFileResponseListener) {
        if (TextUtils.isEmpty(url)) {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {

            url = ConvertUtils.convertChinese(url);
            HttpHeaders orderHeaders = getRequestHeader(Util.getRequestHeader(mContext));
            GetRequest<File> getRequest = OkGo.<File>get(url).headers(orderHeaders).tag(mContext);
            getRequest.execute(new FileCallback(path, fileName) {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                    if (fileResponseListener != null) {
                        fileResponseListener.successResponse(response.body());
                    }
                }

                @Override
                public void downloadProgress(Progress progress) {
                    super.downloadProgress(progress);
                    if (progressResponseListener != null) {
                        // The percentage is worked out as in the other overload, then passed along
                        // with the raw Progress object.
                        progressResponseListener.progressResponse((int) (progress.currentSize * 100 / progress.totalSize), progress);
                    }
                    if (totalFileResponseListener != null) {
                        totalFileResponseListener.totalFileResponse(progress.totalSize);
                    }
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<File> response) {
                    super.onError(response);
                    if (errorResponseListener != null) {
                        errorResponseListener.errorResponse(response.message());
                    }
                }
            });
        } else {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
        }
    }

    /**
     * Receives the saved File from a download.
     */
    public interface FileResponseListener {
        void successResponse(File file);
    }

    /**
     * Receives either the interface_traffic_error text or the message from a failed response.
     */
    public interface ErrorResponseListener {
        void errorResponse(String data);
    }

    public interface StartResponseListener {
        void startResponse();
    }

    /**
     * Receives the whole response body as one String.
     */
    public interface SuccessResponseListener {
        void successResponse(String data);
    }


    /**
     * Receives a whole-number percentage, truncated toward zero.
     */
    public interface ProgressResponseListener {
        void progressResponse(int current);
    }

    /**
     * Receives the same percentage plus the full OkGo Progress object.
     */
    public interface ProgressFileResponseListener {
        void progressResponse(int current, Progress totalProgress);
    }

    /**
     * Receives the total byte count each time progress is reported.
     */
    public interface TotalFileResponseListener {
        void totalFileResponse(long totalProgress);
    }

    /**
     * DELETE sends no parameters and has no timeout override. It always uses the default headers
     * from Util.getRequestHeader.
     */
    public void delete(String url, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener) {
        if (TextUtils.isEmpty(url)) {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {

            url = ConvertUtils.convertChinese(url);
            HttpHeaders orderHeaders = getRequestHeader(Util.getRequestHeader(mContext));
            // Tagged with mContext like the other OkGo requests, so cancel(Context) covers it.
            DeleteRequest<String> httpRequest = OkGo.<String>delete(url)
                    .headers(orderHeaders)
                    .tag(mContext);
            httpRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    if (successResponseListener != null) {
                        successResponseListener.successResponse(response.body());
                    }
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {
                    super.onError(response);
                    if (errorResponseListener != null) {
                        errorResponseListener.errorResponse(response.message());
                    }
                }

            });
        } else {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
        }
    }

    /**
     * Returns true only when the text parses as a JSON object whose "code" value converts to 300.
     * Empty text or any parse or conversion exception gives false.
     */
    private static boolean needLogin(String info) {
        if (!TextUtils.isEmpty(info)) {
            boolean needLogin = false;
            try {
                JSONObject jsonObject = new JSONObject(info);
                // For example, {"code":300,"msg":"x"} gives 300, so the method returns true;
                // {"code":200} returns false.
                int code = ConvertUtils.toInt(JsonUtil.parseJsonBykey(jsonObject, "code"));
                JsonUtil.parseJsonBykey(jsonObject, "msg");

                if (code == 300) {
                    needLogin = true;
                }
            } catch (Exception e) {

            }
            return needLogin;
        }
        return false;
    }

    /**
     * Plain text replacement, also inside string values. For example, {"a":[],"b":{}} becomes
     * {"a":null,"b":null}, and "x[]" becomes "xnull". The input must not be null.
     */
    private static String replaceSpecial(String info) {
        info = info.replace("[]", "null");
        info = info.replace("{}", "null");
        return info;
    }


    /**
     * put has no headers overload; every PUT uses Util.getRequestHeader.
     */
    public void put(String url, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, HashMap<String, Object> params) {
        put(url, 0, successResponseListener, errorResponseListener, params);
    }

    /**
     * Goes on to putWithProgress with no progress listener.
     */
    public void put(String url, int timeOut, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, HashMap<String, Object> params) {
        putWithProgress(url, timeOut, successResponseListener, errorResponseListener, null, params);
    }

    public void putWithProgress(String url, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, final ProgressResponseListener progressResponseListener, HashMap<String, Object> params) {
        putWithProgress(url, 0, successResponseListener, errorResponseListener, progressResponseListener, params);
    }


    /**
     * PUT mirror of the POST path. It uses the same URL guard and the same rules for parameter
     * types and list indexing, but always uses the default headers.
     */
    public void putWithProgress(String url, int timeOut, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, final ProgressResponseListener progressResponseListener, HashMap<String, Object> params) {
        if (TextUtils.isEmpty(url)) {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {

            url = ConvertUtils.convertChinese(url);

            HttpHeaders orderHeaders = getRequestHeader(Util.getRequestHeader(mContext));
            // The timeout is honored through getClient, as for POST.
            PutRequest<String> putRequest = OkGo.<String>put(url).headers(orderHeaders).tag(mContext).client(getClient(timeOut));
            File file = null;
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getValue() instanceof File) {
                        file = (File) entry.getValue();
                        putRequest.params(entry.getKey(), file);
                    } else if (entry.getValue() instanceof String) {
                        putRequest.params(entry.getKey(), (String) entry.getValue());
                    } else if (entry.getValue() instanceof Integer) {
                        putRequest.params(entry.getKey(), String.valueOf(entry.getValue()));
                    } else if (entry.getValue() instanceof ArrayList) {
                        // Lists become key[0], key[1] and so on; every non-File element must be a
                        // String.
                        ArrayList<?> arrayList = (ArrayList<?>) entry.getValue();
                        if (arrayList != null && arrayList.size() > 0) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (arrayList.get(i) instanceof File) {
                                    file = (File) arrayList.get(i);
                                    putRequest.params(entry.getKey() + "[" + i + "]", file);
                                } else {
                                    putRequest.params(entry.getKey() + "[" + i + "]", (String) arrayList.get(i));
                                }
                            }
                        }
                    }
                }
            }
            putRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    if (successResponseListener != null) {
                        successResponseListener.successResponse(response.body());
                    }
                }


                @Override
                public void uploadProgress(Progress progress) {
                    super.uploadProgress(progress);
                    if (progressResponseListener != null) {
                        // Same truncated percentage formula as the POST upload progress.
                        progressResponseListener.progressResponse((int) (progress.currentSize * 100 / progress.totalSize));
                    }
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {
                    super.onError(response);
                    if (errorResponseListener != null) {
                        errorResponseListener.errorResponse(response.message());
                    }
                }

            });
        } else {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
        }
    }

    /**
     * GET with Util.getXXRequestHeaders instead of the default headers. The body goes through
     * ValidateHelper.getXXValidData before the caller sees it, and error messages pass through
     * unchanged.
     */
    public void xxrequest(String url, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener) {
        // The wrapper listeners are never null, so the null checks for the caller's listeners
        // happen inside them.
        request(url, 0, Util.getXXRequestHeaders(), new SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                if (successResponseListener != null) {
                    successResponseListener.successResponse(ValidateHelper.getXXValidData(mContext, data));
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void errorResponse(String data) {
                if (errorResponseListener != null) {
                    errorResponseListener.errorResponse(data);
                }
            }
        });
    }

    /**
     * POST version of xxrequest, with the same header choice and the same success-body processing,
     * using timeout 0.
     */
    public void xxpost(String url, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, HashMap<String, Object> params) {
        post(url, 0, Util.getXXRequestHeaders(), new SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                if (successResponseListener != null) {
                    successResponseListener.successResponse(ValidateHelper.getXXValidData(mContext, data));
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void errorResponse(String data) {
                if (errorResponseListener != null) {
                    errorResponseListener.errorResponse(data);
                }
            }
        }, params);
    }

    /**
     * Cancels every OkGo request tagged with the given Context, which may differ from this
     * instance's own, and drops that Context's cached instance. A later getInstance call then
     * makes a new one.
     */
    public void cancel(Context mContext) {
        if (mContext != null) {
            OkGo.getInstance().cancelTag(mContext);
            mDataRequestUtilMap.remove(mContext);
        }
    }

    /**
     * Only stops requests whose tag equals this string; the requests built in this class are
     * tagged with a Context, not a URL.
     */
    public void cancel(String url) {
        OkGo.getInstance().cancelTag(url);
    }

    /**
     * Copies each entry into OkGo's HttpHeaders. The map must be non-null because the loop calls
     * keySet() on it.
     */
    private static HttpHeaders getRequestHeader(Map<String, String> headers) {
        HttpHeaders orderHeaders = new HttpHeaders();
        for (String str : headers.keySet()) {
            orderHeaders.put(str, headers.get(str));
        }
        return orderHeaders;
    }


    // a timeout of 0 falls back to 30 seconds
    private static OkHttpClient getClient(int timeOut) {
        // A new builder on each call gives every request its own client. Only connect and read
        // timeouts are set; for example, 5000 gives 5 s for each, and OkHttp rejects negative
        // values with IllegalArgumentException.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(timeOut == 0 ? DEFAULT_TIMEOUT_MS : timeOut, TimeUnit.MILLISECONDS);
        builder.readTimeout(timeOut == 0 ? DEFAULT_TIMEOUT_MS : timeOut, TimeUnit.MILLISECONDS);
        return builder.build();
    }

}
