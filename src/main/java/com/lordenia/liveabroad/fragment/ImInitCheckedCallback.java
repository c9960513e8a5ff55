/*
 * Handles the result of entering a PK live room. On error it passes the message to the fragment's
 * error handler and adds a failure notice. On success it shows the room notice in the current
 * language, stores and plays both PK streams, adds a success notice and sends room message 6. Both
 * paths return early once the fragment is no longer added.
 */
package com.lordenia.liveabroad.fragment;

import android.text.TextUtils;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.qav.live.EnterRoomCallback;
import com.lordenia.liveabroad.utils.PreferenceUtils;

final class ImInitCheckedCallback implements EnterRoomCallback {

    private MainFragment fragment;


    ImInitCheckedCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(String msg) {
        // getString and the fragment's views need an attached fragment, so a late callback is
        // dropped here.
        if (!fragment.isAdded()) {
            return;
        }
        new StringBuilder("进入直播间错误 :").append(msg);
        MainFragment.handleEnterRoomError(msg);
        fragment.addSystemNotice(fragment.getString(R.string.im_init_fail));
    }

    @Override
    public final void onSuccess() {

        if (!fragment.isAdded()) {
            return;
        }
        // The room's own notices are used only when all three languages are non-empty. If any one
        // is empty, every user gets the notice saved in preferences instead.
        if (!TextUtils.isEmpty(fragment.roomInfo.getNotice_cn()) && !TextUtils.isEmpty(fragment.roomInfo.getNotice_en()) && !TextUtils.isEmpty(fragment.roomInfo.getNotice_ar())) {
            // Language values other than 2 and 6 fall back to English.
            if (AppStatus.language == 2) {
                //中国
                fragment.addSystemNotice(fragment.roomInfo.getNotice_cn());
            } else if (AppStatus.language == 6) {
                //阿拉伯
                fragment.addSystemNotice(fragment.roomInfo.getNotice_ar());
            } else {
                fragment.addSystemNotice(fragment.roomInfo.getNotice_en());
            }
        } else {
            String m;
            if (AppStatus.language == 2) {
                //中国
                m = PreferenceUtils.getString(fragment.getActivity(), "key_qav_notice_cn", "");
            } else {
                m = PreferenceUtils.getString(fragment.getActivity(), "key_qav_notice_en", "");
            }
            // This check comes after the Chinese/English choice. For language 6 the English key is
            // read first, and then its value is replaced by the Arabic one.
            if (AppStatus.language == 6) {
                m = PreferenceUtils.getString(fragment.getActivity(), "key_qav_notice_ar", "");
            }
            // Missing keys default to an empty string, and empty notices are not added.
            if (!TextUtils.isEmpty(m)) {
                fragment.addSystemNotice(m);
            }
        }
        // Both downstream addresses are kept on the fragment before playback. The room's stream
        // goes to the left view and the linked anchor's stream to the right.
        fragment.pkStreamUrl = fragment.roomInfo.getRtmpDownstreamAddress();
        fragment.pkLaliuUrl = fragment.roomInfo.getLinkAnchor().getRtmpDownstreamAddress();
        fragment.liveRoomManager.playPkStreams(fragment.leftVideoView, fragment.roomInfo.getRtmpDownstreamAddress(), fragment.rightVideoView, fragment.roomInfo.getLinkAnchor().getRtmpDownstreamAddress());
        fragment.addSystemNotice(fragment.getString(R.string.im_init_success));
        // The room message is sent only after both notices and the streams are set up.
        fragment.sendRoomMessage(6);
    }
}
