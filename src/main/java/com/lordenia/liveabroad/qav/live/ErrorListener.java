/*
 * Error callback taking a numeric code and a message, as used by queryRoomInfo.
 */
package com.lordenia.liveabroad.qav.live;

public interface ErrorListener {
    void onError(int code, String message);
}
