/*
 * ImCallback for room message sends, building the same failure text as RoomMsgFailCallback but
 * with no ErrorListener path; onSuccess has no work.
 */
package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.qav.im.ImCallback;

final class RoomMsgFailCallbackAlt implements ImCallback {

    private QavHostActivity activity;

    RoomMsgFailCallbackAlt(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append("直播间信息发送失败 ：" + msg);
    }

    @Override
    public void onSuccess() {
    }
}
