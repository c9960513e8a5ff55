/*
 * Reports the outcome of an IM operation: success, or a failure code with its message.
 */
package com.lordenia.liveabroad.qav.im;

public interface ImCallback {
    void onSuccess();

    void onFailure(int code, String error);
}
