/*
 * Push outcome delivered to the caller: success once pushing starts, or a code such as -100 or
 * -300 from the handlers.
 */
package com.lordenia.liveabroad.qav.base;

public interface PushStateListener {
    void onPushSuccess();
    void onPushError(int errorCode);
}
