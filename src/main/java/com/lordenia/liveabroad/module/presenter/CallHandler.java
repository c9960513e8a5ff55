/*
 * Holds one UrlCallback made for the inviter's id and hands every invite passed to handleCall to
 * it.
 */
package com.lordenia.liveabroad.module.presenter;

import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.presenter.UrlCallback;

/**
 * Answers a call invite that arrives while this user is already in a call or a live room: the
 * inviter gets "busy" (trtc_action 1002) and no call screen opens here.
 */
public class CallHandler {
    private final UrlCallback record;

    /** peerId: the inviter's user id. */
    public CallHandler(String peerId) {
        this.record = new UrlCallback(peerId);
    }

    /**
     * Every invite from this inviter goes to the same UrlCallback instance.
     */
    public void handleCall(TRTCParam invite) {
        record.handleInvite(invite);
    }
}
