// Stand-in for OkGo 2.x (com.lzy.okgo.callback.AbsCallback): the callback contract the app's callbacks
// implement. convertSuccess runs on okhttp's thread; the other methods run on the main thread, except
// onBefore, which runs on the thread that calls execute.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    /** Turns the successful HTTP response into the result handed to onSuccess. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** Transport failures (response null), non-2xx replies and conversion failures. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Runs after onSuccess (t set, e null) or onError (t null, e set). */
    public void onAfter(T t, Exception e) {
    }
}
