/*
 * Outcome of a stream request. onError receives a display message, not a code.
 */
package com.lordenia.liveabroad.qav.live;

public interface EnterRoomCallback {
    void onSuccess();

    void onError(String info);
}
