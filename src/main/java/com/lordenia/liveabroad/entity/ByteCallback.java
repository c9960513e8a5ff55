package com.lordenia.liveabroad.entity;

import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Response;

public abstract class ByteCallback extends AbsCallback<byte[]> {
    @Override
    public byte[] convertSuccess(Response response) throws IOException {
        // Reads the whole body into memory and closes the response before returning, since the
        // byte array no longer needs the stream.
        byte bytes[]  = response.body().bytes();
        response.close();
        return bytes;
    }
}
