// Stand-in for OkGo 2.x (com.lzy.okgo.request.BaseRequest): the request builder members the app calls
// (headers, tag, params, per-request timeouts, execute). The call goes out through okhttp3 and the
// callback's results are posted to the Android main thread, as OkGo 2.x does.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {

    protected String url;
    protected Object tag;
    protected long connectTimeout = -1;
    protected long readTimeout = -1;
    protected long writeTimeout = -1;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected final LinkedHashMap<String, List<String>> urlParams = new LinkedHashMap<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R connTimeOut(long millis) {
        connectTimeout = millis;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R readTimeOut(long millis) {
        readTimeout = millis;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R writeTimeOut(long millis) {
        writeTimeout = millis;
        return (R) this;
    }

    /** Adds a parameter; isReplace (default true) replaces earlier values of the same key. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
        List<String> values = urlParams.get(key);
        if (values == null || replace) {
            values = new ArrayList<>();
            urlParams.put(key, values);
        }
        values.add(value);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    /** The body this request sends (null for GET). */
    protected abstract RequestBody generateRequestBody();

    /** The okhttp request for this url, headers, tag and body. */
    protected abstract Request generateRequest(RequestBody body);

    protected final Request.Builder newRequestBuilder() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }

    /**
     * Runs the request asynchronously. onBefore runs on the calling thread; onSuccess/onError and
     * then onAfter run on the main thread. Cancelled calls report nothing.
     */
    public <T> void execute(AbsCallback<T> callback) {
        callback.onBefore(this);
        Call call = buildClient().newCall(generateRequest(generateRequestBody()));
        enqueue(call, callback, OkGo.getInstance().getRetryCount());
    }

    private OkHttpClient buildClient() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (connectTimeout <= 0 && readTimeout <= 0 && writeTimeout <= 0) {
            return client;
        }
        // newBuilder shares the dispatcher, so OkGo.cancelTag still finds this call.
        OkHttpClient.Builder builder = client.newBuilder();
        if (connectTimeout > 0) builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        if (readTimeout > 0) builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        if (writeTimeout > 0) builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    private <T> void enqueue(final Call call, final AbsCallback<T> callback, final int retriesLeft) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                if (failed.isCanceled()) {
                    OkGo.getInstance().log("canceled " + url, null);
                    return;
                }
                if (retriesLeft > 0) {
                    enqueue(failed.clone(), callback, retriesLeft - 1);
                    return;
                }
                deliverError(failed, null, e, callback);
            }

            @Override
            public void onResponse(Call done, Response response) {
                // Any non-2xx code becomes an error here; OkGo 2.x fails only on 404 or codes of
                // 500 and up, and passes other codes, such as 400, to convertSuccess.
                if (!response.isSuccessful()) {
                    deliverError(done, response,
                            new IllegalStateException("network error! http response code is " + response.code()), callback);
                    response.close();
                    return;
                }
                final T result;
                try {
                    result = callback.convertSuccess(response);
                } catch (Exception e) {
                    deliverError(done, response, e, callback);
                    return;
                }
                OkGo.getInstance().log("success " + url, null);
                OkGo.getInstance().getDelivery().post(() -> {
                    callback.onSuccess(result, done, response);
                    callback.onAfter(result, null);
                });
            }
        });
    }

    private <T> void deliverError(final Call call, final Response response, final Exception e, final AbsCallback<T> callback) {
        OkGo.getInstance().log("error " + url + ": " + e, e);
        OkGo.getInstance().getDelivery().post(() -> {
            callback.onError(call, response, e);
            callback.onAfter(null, e);
        });
    }
}
