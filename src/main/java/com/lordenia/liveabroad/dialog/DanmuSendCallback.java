/*
 * Receives the trimmed danmu text and the selected message type, from 1 to 3.
 */
package com.lordenia.liveabroad.dialog;

public interface DanmuSendCallback {
    void send(String msg, int type);
}
