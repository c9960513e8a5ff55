package com.lordenia.liveabroad.entity;

import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Extends the raw AbsCallback so subclasses may take the result either as Object (ApiCallback,
 * ApiCallbackWithTag) or as byte[] (CommandCallback, TimedCallback): the Object forms hand on to the
 * byte[] forms.
 */
public abstract class ByteCallback extends AbsCallback {
    @Override
    public byte[] convertSuccess(Response response) throws IOException {
        // Reads the whole body into memory and closes the response before returning, since the
        // byte array no longer needs the stream.
        byte bytes[]  = response.body().bytes();
        response.close();
        return bytes;
    }

    @Override
    public void onSuccess(Object bytes, Call call, Response response) {
        onSuccess((byte[]) bytes, call, response);
    }

    public void onSuccess(byte[] bytes, Call call, Response response) {
    }

    @Override
    public void onAfter(Object bytes, Exception e) {
        onAfter((byte[]) bytes, e);
    }

    public void onAfter(byte[] bytes, Exception e) {
    }
}
