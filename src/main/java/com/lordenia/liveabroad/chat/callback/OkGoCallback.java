package com.lordenia.liveabroad.chat.callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Result of a command sent through ApiClient. what is the command number the request was sent
 * with, so one listener can serve several commands and switch on it.
 */
public interface OkGoCallback {

    /**
     * The server answered with code 100. data is the answer's "data" object, never null; tag is
     * the tag the request was sent with, or null.
     */
    void okGoSuccess(JSONObject data, Call call, Response response, int what, Object tag);

    /**
     * The request failed: errno is the server's code, or a client-side code (-1 no network or
     * bad input, -1000..-1003 transport and frame checks, 0 anything else); msg is the text to show.
     */
    void okGoError(int errno, String msg, int what);
}
