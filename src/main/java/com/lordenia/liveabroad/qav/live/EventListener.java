/*
 * Callback carrying a single integer code, passed through playMainStream.
 */
package com.lordenia.liveabroad.qav.live;

public interface EventListener {
    void onEvent(int code);
}
