/*
 * Result of a group join as CallbackAdapter forwards it: a code and message on failure, nothing on
 * success.
 */
package com.lordenia.liveabroad.qav.base;

public interface PushResultCallback {
    void onError(int code, String message);

    void onSuccess();
}
