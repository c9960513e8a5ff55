package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.qav.live.ErrorListener;

/**
 * Result of broadcasting the PK scores to the room (message type 17); a failure is only logged,
 * the next poll sends fresh scores.
 */
final class PkDataMsgCallback implements ErrorListener {

    private QavHostActivity activity;

    PkDataMsgCallback(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        new StringBuilder("PK数据发送失败 ").append(code).append(" : ").append(message);
    }
}
