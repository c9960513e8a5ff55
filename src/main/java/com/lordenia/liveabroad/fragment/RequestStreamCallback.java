package com.lordenia.liveabroad.fragment;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.qav.live.EnterRoomCallback;

/**
 * Joining an audio room's chat group: success adds the init-success notice and tells the room
 * this viewer came in (message 6); failure adds the init-failed notice.
 */
final class RequestStreamCallback implements EnterRoomCallback {

    private MainFragment fragment;

    RequestStreamCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.addSystemNotice(fragment.getString(R.string.im_init_success));
        fragment.sendRoomMessage(6);
    }

    @Override
    public void onError(String info) {
        if (!fragment.isAdded()) {
            return;
        }
        MainFragment.handleEnterRoomError(info);
        fragment.addSystemNotice(fragment.getString(R.string.im_init_fail));
    }
}
