/*
 * Declares the request operations a concrete client must supply and puts final alias methods over
 * them, so every alias ends in exactly one abstract method and a subclass cannot change where an
 * alias goes. The compiler picks among the request and sendRequest overloads by the static type of
 * the fourth argument. An OkGoCallback goes to sendCommandWithCallback; anything else goes to
 * sendCommand.
 */
package com.lordenia.liveabroad.chat;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;

import org.json.JSONObject;

/**
 * Base of ApiClient holding the other names callers use for its requests. Each name hands on to the
 * ApiClient method that does that job:
 * request/sendRequest/post with a plain object → sendCommand (result to the client's own callback),
 * with an OkGoCallback → sendCommandWithCallback (result to that callback), with an extra object and a
 * timeout → sendCommandAsync; upload → uploadFile; cancel names → release; loading names →
 * showLoading/hideLoading.
 */
public abstract class PlayerHost {

    public abstract void sendCommand(int command, JSONObject jsonObject, boolean showDialog, Object type);

    public abstract void sendCommandAsync(int command, JSONObject jsonObject, boolean showDialog, Object type, Object t, long timeoutMillis);

    public abstract void sendCommandWithCallback(int command, JSONObject jsonObject, boolean showDialog, OkGoCallback cb);

    public abstract void uploadFile(int command, String api, JSONObject jsonObject, String filePath, OkGoCallback callback);

    public abstract void showLoading();

    public abstract void hideLoading();

    public abstract void release();

    public final void request(int command, JSONObject jsonObject, boolean showDialog, Object type) {
        sendCommand(command, jsonObject, showDialog, type);
    }

    /**
     * Chosen over the Object form whenever the argument's static type is OkGoCallback, including a
     * bare null literal; a callback held in an Object variable goes to sendCommand instead.
     */
    public final void request(int command, JSONObject jsonObject, boolean showDialog, OkGoCallback cb) {
        sendCommandWithCallback(command, jsonObject, showDialog, cb);
    }

    public final void request(int command, JSONObject jsonObject, boolean showDialog, Object type, Object t, long timeoutMillis) {
        sendCommandAsync(command, jsonObject, showDialog, type, t, timeoutMillis);
    }

    public final void sendRequest(int command, JSONObject jsonObject, boolean showDialog, Object type) {
        sendCommand(command, jsonObject, showDialog, type);
    }

    public final void sendRequest(int command, JSONObject jsonObject, boolean showDialog, OkGoCallback cb) {
        sendCommandWithCallback(command, jsonObject, showDialog, cb);
    }

    /**
     * post has no callback overload, so even an OkGoCallback passed here goes to sendCommand as a
     * plain object.
     */
    public final void post(int command, JSONObject jsonObject, boolean showDialog, Object type) {
        sendCommand(command, jsonObject, showDialog, type);
    }

    public final void upload(int command, String api, JSONObject jsonObject, String filePath, OkGoCallback callback) {
        uploadFile(command, api, jsonObject, filePath, callback);
    }

    /**
     * cancelRequests, cancel and cancelAll all make the same single call to release.
     */
    public final void cancelRequests() {
        release();
    }

    public final void cancel() {
        release();
    }

    public final void cancelAll() {
        release();
    }

    /**
     * onRequestStart and onRequestFinish are loading hooks in name only: they just show and hide
     * the loading indicator.
     */
    public final void onRequestStart() {
        showLoading();
    }

    public final void onRequestFinish() {
        hideLoading();
    }

    public final void dismissLoading() {
        hideLoading();
    }
}
