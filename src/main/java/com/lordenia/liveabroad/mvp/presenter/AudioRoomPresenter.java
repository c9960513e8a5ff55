/*
 * Host-side calls of the audio room, built on LiveRoomPresenter's requests and voice channel.
 * openRoom sends the start request, and its success handler stores recordId and roomId and then
 * asks for the room info with a callback that gets the returned token. Seat calls reuse
 * seatParams, which reads the stored recordId, so they only carry the right room after it is open.
 */
package com.lordenia.liveabroad.mvp.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.adapter.AudioPositionAdapter;
import com.lordenia.liveabroad.base.PresenterView;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.presenter.LiveRoomPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The host of an audio room: opens the room (public or with a password), answers seat
 * applications, mutes and removes seated users, and closes the room. The host talks on the room's
 * voice channel from the moment the room is open.
 */
public class AudioRoomPresenter extends LiveRoomPresenter {

    /** Live type of an audio room in the start-live request (cmd 6013). */
    private static final int LIVE_TYPE_AUDIO_ROOM = 11;
    /**
     * Start-live command; its reply carries recordId, groupId, token and the day and week top
     * users.
     */
    private static final int CMD_START_LIVE = 6013;

    public AudioRoomPresenter(PresenterView view, Context context) {
        super(view, context);
        // Set here so that unsetAnchor keeps the host's microphone open, unless a later enterRoom
        // call changes the flag.
        isHost = true;
    }

    public final String getRoomId() {
        // Null until the room is opened and a groupId is stored.
        return roomId;
    }

    public final int getRecordId() {
        return recordId;
    }

    /**
     * Opens the room with its cover (the uploaded path) and title: roomType 1 is public, 2 needs the
     * password. When the server has made the room, its notice is loaded and the host joins the voice
     * channel; the view then gets onContributionsUpdated(groupId, dayTopUser, weekTopUser).
     */
    public final void openRoom(int roomType, String password, String imgUrl, String name) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", LIVE_TYPE_AUDIO_ROOM);
            params.put("imgUrl", imgUrl);
            params.put("name", name);
            // A roomType of 2 sends isSecret 1 plus the password; any other value, 1 included,
            // sends isSecret 0 and no password, so the password argument is then ignored.
            params.put("isSecret", roomType == 2 ? 1 : 0);
            if (roomType == 2) {
                params.put("password", password);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.sendRequest(CMD_START_LIVE, params, true, new OkGoCallback() {
            @Override
            public void okGoSuccess(JSONObject json, Call call, Response response, int code, Object data) {
                onRoomOpened(json);
            }

            @Override
            public void okGoError(int code, String msg, int tag) {
                showError(msg);
            }
        });
    }

    private void onRoomOpened(JSONObject json) {
        recordId = json.optInt("recordId");
        roomId = json.optString("groupId");
        String token = json.optString("token");
        LiveRoomContribution dayTopUser = JSON.parseObject(json.optString("dayTopUser"), LiveRoomContribution.class);
        LiveRoomContribution weekTopUser = JSON.parseObject(json.optString("weekTopUser"), LiveRoomContribution.class);
        // A top user whose userId is 0 counts as none, so the view gets null for that slot.
        if (dayTopUser != null && dayTopUser.getUserId() == 0) {
            dayTopUser = null;
        }
        if (weekTopUser != null && weekTopUser.getUserId() == 0) {
            weekTopUser = null;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("recordId", recordId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The room info request is sent only after recordId is stored, since it sends that id; its
        // callback receives the token.
        model.sendRequest(CMD_ROOM_INFO, params, false, newNoticeCallback(token, dayTopUser, weekTopUser));
    }

    /** Answers the application for the seat with the 1-based rank: 1 agrees, 2 refuses. */
    public final void replyApply(int reply, int rank, int userId) {
        // Seat action 3 is the reply to an application; the retry flag is false, so only a failure
        // is shown and the seats are not reloaded.
        JSONObject params = seatParams(3, rank);
        try {
            params.put("reply", reply);
            params.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.sendRequest(CMD_SEAT_ACTION, params, false, newRetryCallback(false, 1, 8, 8));
    }

    /** Seat operation on userId's seat: 1 mutes, 2 removes, 3 unmutes. */
    public final void operateSeat(int operation, int operatorId, int userId, int rank) {
        // Seat action 4; the operation code is also handed to the error callback.
        JSONObject params = seatParams(4, rank);
        try {
            params.put("operation", operation);
            params.put("operatorId", operatorId);
            params.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.sendRequest(CMD_SEAT_ACTION, params, false, newErrorCallback(operation));
    }

    /** A user was given a seat; the host hears them. */
    public final void addSeatUser(int userId) {
        // setAnchor records the seat, and muteRemote with false makes sure the new speaker is
        // heard even if they were muted before.
        setAnchor(userId);
        muteRemote(userId, false);
    }

    public final void muteUser(int userId) {
        // forbid records the mute so that setAnchor and unforbid respect it later, and it mutes
        // that user's remote stream.
        forbid(userId);
    }

    public final void unmuteUser(int userId) {
        unforbid(userId);
    }

    /**
     * Closes the room and leaves the voice channel; the view gets onRoomJoined whatever the
     * server says, which ends the host screen.
     */
    public final void closeRoom() {
        JSONObject params = new JSONObject();
        try {
            params.put("action", 3);
            params.put("recordId", recordId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // release runs before the request is sent, so it happens whatever the server answers.
        release();
        model.sendRequest(CMD_ROOM_ACTION, params, true, newCloseCallback());
    }

    public final void destroy() {
        // Only detaches the view; it sends no close request and does not call release.
        detachView();
    }

    public static void clearSeat(AudioPositionAdapter adapter, int rank) {
        clearPosition(adapter, rank);
    }

    public static void updateSeat(AudioPositionAdapter adapter, ImLvbItem item, int status) {
        updatePosition(adapter, item, status);
    }
}
