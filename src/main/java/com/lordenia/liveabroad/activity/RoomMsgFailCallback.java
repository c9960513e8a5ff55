/*
 * Callback for room message sends that implements both ImCallback and ErrorListener. Errors from
 * ErrorListener are routed into onFailure so both paths share one handler, and success needs no
 * work.
 */
package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.qav.im.ImCallback;
import com.lordenia.liveabroad.qav.live.ErrorListener;

final class RoomMsgFailCallback implements ImCallback, ErrorListener {

    private QavHostActivity activity;

    RoomMsgFailCallback(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append("直播间信息发送失败");
        sb.append(" ：" + msg);
    }

    /** The room message sender reports failures through ErrorListener. */
    @Override
    public void onError(int code, String msg) {
        onFailure(code, msg);
    }

    @Override
    public void onSuccess() {
    }
}
