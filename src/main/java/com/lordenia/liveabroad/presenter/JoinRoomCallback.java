/*
 * Completes a room join that RoomListPresenter.joinRoom starts. A reply with a token is written
 * into the same AudioRoom passed to joinRoom, and that room goes to the view; a reply without a
 * token, or a failed request, is shown as an error instead.
 */
package com.lordenia.liveabroad.presenter;

import android.text.TextUtils;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.callback.AudioRoomCallback;

import okhttp3.Call;

import org.json.JSONObject;

final class JoinRoomCallback implements OkGoCallback {
    private RoomListPresenter presenter;
    private AudioRoom room;

    JoinRoomCallback(RoomListPresenter presenter, AudioRoom room) {
        this.presenter = presenter;
        this.room = room;
    }

    @Override
    public final void okGoSuccess(JSONObject response, Call call, okhttp3.Response response1, int code, @androidx.annotation.Nullable Object extraData) {
        String token = response.optString("token");
        // optString returns an empty string for a missing key, so TextUtils.isEmpty catches both
        // an absent and a blank token.
        if (TextUtils.isEmpty(token)) {
            this.presenter.showError("empty token!!");
        } else {
            // The room is changed in place, so every holder of this AudioRoom reference sees the
            // token.
            this.room.setToken(token);
            if (this.presenter.view != null) {
                ((AudioRoomCallback) this.presenter.view).onRoomLoaded(this.room);
            }

        }
    }

    @Override
    public final void okGoError(int errCode, String message, int code) {
        this.presenter.showError(message);
    }
}
