package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.qav.live.ErrorListener;

/**
 * Result of announcing a virtual viewer to the room; a failure is only logged, the next viewer
 * is still scheduled.
 */
final class VirtualUserMsgCallback implements ErrorListener {

    private QavHostActivity activity;

    VirtualUserMsgCallback(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        new StringBuilder("虚拟用户消息发送失败 ").append(code).append(" : ").append(message);
    }
}
