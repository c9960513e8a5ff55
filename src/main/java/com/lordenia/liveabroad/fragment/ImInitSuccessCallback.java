/*
 * Handles the result of entering a room. On error it passes the message to the fragment's error
 * handler and adds a failure notice. On success it adds the room notice in the user's language,
 * then a success notice, and sends room message 6. Unlike the PK callback it starts no streams,
 * and it guards on a non-null context rather than on isAdded.
 */
package com.lordenia.liveabroad.fragment;

import android.text.TextUtils;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.qav.live.EnterRoomCallback;
import com.lordenia.liveabroad.utils.PreferenceUtils;

final class ImInitSuccessCallback implements EnterRoomCallback {

    private MainFragment fragment;

    ImInitSuccessCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(String msg) {
        // A null context means getString cannot run, so the error is neither handled nor shown.
        if (fragment.getContext() == null) {
            return;
        }
        new StringBuilder("进入直播间错误 :").append(msg);
        MainFragment.handleEnterRoomError(msg);
        fragment.addSystemNotice(fragment.getString(R.string.im_init_fail));
    }

    @Override
    public final void onSuccess() {
        // Without a context getString cannot run, so success handling is skipped entirely.
        if (fragment.getContext() == null) {
            return;
        }
        // All three room notices must be non-empty to be used. A single empty language sends every
        // user to the preference fallback.
        if (!TextUtils.isEmpty(fragment.roomInfo.getNotice_cn()) && !TextUtils.isEmpty(fragment.roomInfo.getNotice_en()) && !TextUtils.isEmpty(fragment.roomInfo.getNotice_ar())) {
            // Values other than 2 and 6 show the English room notice.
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
            // For language 6 the Arabic key overrides the English value read just above.
            if (AppStatus.language == 6) {
                m = PreferenceUtils.getString(fragment.getActivity(), "key_qav_notice_ar", "");
            }
            // A missing preference yields an empty string and adds no notice.
            if (!TextUtils.isEmpty(m)) {
                fragment.addSystemNotice(m);
            }
        }

        // On success the success notice follows any room notice, and the room message is sent
        // last.
        fragment.addSystemNotice(fragment.getString(R.string.im_init_success));
        fragment.sendRoomMessage(6);
    }
}
