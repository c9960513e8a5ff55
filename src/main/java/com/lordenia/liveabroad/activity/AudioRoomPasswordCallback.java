/*
 * Handles the outcome of the password dialog shown for an audio room. A submitted password goes,
 * with the room, to the activity's presenter as a join request. Cancelling opens a one-to-one chat
 * with the room's anchor instead. The activity, room and dialog are captured at construction and
 * used by both paths.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lordenia.liveabroad.dialog.DialogResultCallback;
import com.lordenia.liveabroad.dialog.PasswordDialog;
import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.tencent.imsdk.TIMConversationType;

final class AudioRoomPasswordCallback implements DialogResultCallback {
    private AudioRoomActivity activity;
    private AudioRoom room;
    private PasswordDialog dialog;

    AudioRoomPasswordCallback(AudioRoomActivity activity, AudioRoom room, PasswordDialog dialog) {
        this.activity = activity;
        this.room = room;
        this.dialog = dialog;
    }

    @Override
    public void onResult(String result) {
        // The password is not checked here, so an empty entry is still sent to joinRoom; the
        // dialog is dismissed only after the request is handed over.
        activity.presenter.joinRoom(result, room);
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        // Builds the extras for ChatActivity: C2C conversation type, the anchor id as text for
        // userName, and the room's title, image and auth flag as nick, avatar and auth.
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatType", TIMConversationType.C2C);
        bundle.putString("userName", String.valueOf(room.getAnchorId()));
        bundle.putString("userNick", room.getTitle());
        bundle.putString("userHeadUrl", room.getImg());
        bundle.putInt("userAuth", room.getIsAuth());
        Intent intent = new Intent(activity.getApplicationContext(), ChatActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onConfirm() {

    }
}
