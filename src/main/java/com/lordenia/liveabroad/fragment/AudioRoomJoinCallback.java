/*
 * Handles the reply to a room join request. On success it reads the "token" field, stores it on
 * the room and opens QavGuestActivity with that room. On error it shows the message it receives as
 * a short toast.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lordenia.liveabroad.activity.QavGuestActivity;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.utils.CommonUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class AudioRoomJoinCallback implements OkGoCallback{

    private AudioRoomListFragment fragment;
    private AudioRoom room;

    AudioRoomJoinCallback(AudioRoomListFragment fragment, AudioRoom room) {

        this.fragment = fragment;
        this.room = room;
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response resp, int what, Object cancel) {

        // optString returns an empty string when the key is missing, so a missing token and a
        // blank token both take the early return below.
        String roomToken = response.optString("token");

        if (TextUtils.isEmpty(roomToken)) {
            CommonUtils.showToast( "empty token!!", Toast.LENGTH_SHORT);
            return;
        }
        // The token is set before the room goes into the bundle, so the serialized copy handed to
        // the activity carries it.
        room.setToken(roomToken);

        Bundle bundle = new Bundle();
        // The single room is wrapped in an ArrayList, which is Serializable, and stored under
        // "audioRooms" as required by putSerializable.
        ArrayList rooms = new ArrayList<AudioRoom>();
        rooms.add(room);
        bundle.putSerializable("audioRooms", rooms);
        Intent intent = new Intent(fragment.getActivity(), QavGuestActivity.class);
        intent.putExtras(bundle);
        fragment.startActivity(intent);

    }

    @Override
    public void okGoError(int code, String msg, int what) {

        // The error message is shown exactly as passed in, with no fallback text.
        CommonUtils.showToast( msg, Toast.LENGTH_SHORT);

    }
}
