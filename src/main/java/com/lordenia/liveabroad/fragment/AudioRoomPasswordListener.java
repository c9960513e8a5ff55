/*
 * Reacts to the password dialog shown for a room. A submitted password joins the room through the
 * list fragment and closes the dialog. Cancelling opens a one-to-one chat with the room's anchor
 * instead.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.lordenia.liveabroad.dialog.DialogResultCallback;
import com.lordenia.liveabroad.dialog.PasswordDialog;
import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.tencent.imsdk.TIMConversationType;

final class AudioRoomPasswordListener implements DialogResultCallback {

    private AudioRoomClickListener host;
    private AudioRoom room;
    private PasswordDialog dialog;

    AudioRoomPasswordListener(AudioRoomClickListener host, AudioRoom room, PasswordDialog dialog) {

        this.host = host;
        this.room = room;
        this.dialog = dialog;
    }

    @Override
    public void onResult(String result) {

        // The dialog's result string is handed to joinRoom together with the room, and only then
        // is the dialog dismissed.
        host.fragment.joinRoom(result, room);

        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        // The chat is opened as a C2C conversation, with the anchor id as userName and the nick,
        // head image and auth fields filled from the room's title, image and isAuth.
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatType", TIMConversationType.C2C);
        bundle.putString("userName", String.valueOf(room.getAnchorId()));
        bundle.putString("userNick", room.getTitle());
        bundle.putString("userHeadUrl", room.getImg());
        bundle.putInt("userAuth", room.getIsAuth());
        Intent intent = new Intent(host.fragment.getActivity(), ChatActivity.class);
        intent.putExtras(bundle);
        host.fragment.startActivity(intent);
    }

    /**
     * Confirm triggers nothing here; joining happens only through onResult.
     */
    @Override
    public void onConfirm() {

    }
}
