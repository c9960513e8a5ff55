// Stand-in for OkGo 2.x (com.lzy.okgo.OkGo): the global client settings and the request factory the
// app calls, handing the HTTP work to okhttp3 and results to the Android main thread.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    public static final long DEFAULT_MILLISECONDS = 60000;

    private static volatile OkGo instance;
    private static Application context;

    private final Handler delivery = new Handler(Looper.getMainLooper());
    private OkHttpClient client;
    private long connectTimeout = DEFAULT_MILLISECONDS;
    private long readTimeout = DEFAULT_MILLISECONDS;
    private long writeTimeout = DEFAULT_MILLISECONDS;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    private int retryCount = 0;
    private Logger logger;
    private Level logLevel = Level.INFO;
    private boolean printException;

    private OkGo() {
        rebuildClient();
    }

    public static OkGo getInstance() {
        if (instance == null) {
            synchronized (OkGo.class) {
                if (instance == null) {
                    instance = new OkGo();
                }
            }
        }
        return instance;
    }

    public static void init(Application app) {
        context = app;
    }

    public static Application getContext() {
        return context;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Logs each request's outcome under the given tag and level; exceptions are printed when asked. */
    public OkGo debug(String tag, Level level, boolean isPrintException) {
        // Only one java.util.logging line per outcome is written; OkGo 2.x instead adds its own
        // okhttp logging interceptor to the client, which prints each request and response.
        logger = Logger.getLogger(tag);
        logLevel = level;
        printException = isPrintException;
        return this;
    }

    public OkGo setConnectTimeout(long millis) {
        connectTimeout = millis;
        rebuildClient();
        return this;
    }

    public OkGo setReadTimeOut(long millis) {
        readTimeout = millis;
        rebuildClient();
        return this;
    }

    public OkGo setWriteTimeOut(long millis) {
        writeTimeout = millis;
        rebuildClient();
        return this;
    }

    public OkGo setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    public OkGo setCacheTime(long millis) {
        cacheTime = millis;
        return this;
    }

    public OkGo setRetryCount(int count) {
        if (count < 0) {
            throw new IllegalArgumentException("retryCount must be >= 0");
        }
        retryCount = count;
        return this;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public Handler getDelivery() {
        return delivery;
    }

    /** Cancels every queued or running call whose request was tagged with this object. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** Used by the requests to report what happened when debug(...) was called. */
    public void log(String message, Exception e) {
        if (logger != null) {
            logger.log(logLevel, message);
        }
        if (e != null && printException) {
            e.printStackTrace();
        }
    }

    private void rebuildClient() {
        OkHttpClient.Builder builder = client == null ? new OkHttpClient.Builder() : client.newBuilder();
        client = builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .build();
    }
}
