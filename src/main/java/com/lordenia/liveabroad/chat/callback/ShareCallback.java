/*
 * Implementors supply onShareResult, and the default onResult forwards the code unchanged, so 1, 0
 * and -1 arrive as given.
 */
package com.lordenia.liveabroad.chat.callback;

/**
 * Outcome of a share started through ShareManager: 1 done, 0 cancelled, -1 failed.
 */
public interface ShareCallback {

    void onShareResult(int result);

    /** The form ShareManager's listeners call. */
    default void onResult(int result) {
        onShareResult(result);
    }
}
