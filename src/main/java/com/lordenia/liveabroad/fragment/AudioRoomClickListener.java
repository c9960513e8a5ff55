/*
 * Routes a tapped audio room to the fragment's join method. A secret room first opens a password
 * dialog, and an open room is joined straight away.
 */
package com.lordenia.liveabroad.fragment;

import com.lordenia.liveabroad.adapter.AudioRoomSelectListener;
import com.lordenia.liveabroad.dialog.PasswordDialog;
import com.lordenia.liveabroad.entity.AudioRoom;

class AudioRoomClickListener implements AudioRoomSelectListener {

    final AudioRoomListFragment fragment;

    AudioRoomClickListener(AudioRoomListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRoomClick(AudioRoom item) {
        // Taps are ignored while the swipe layout shows a refresh.
        if (fragment.swipeLayout.isRefreshing()) {
            return;
        }
        // isSecret 1 marks a room that needs a password; any other value joins directly.
        if (item.getIsSecret() == 1) {
            PasswordDialog dialog = PasswordDialog.newVerifyInstance();
            dialog.show(fragment.getActivity().getSupportFragmentManager(), "passwordDialog");
            dialog.setListener(new AudioRoomPasswordListener(this, item, dialog));
        } else {
            // null is passed where a password would go.
            fragment.joinRoom(null, item);
        }
    }
}
