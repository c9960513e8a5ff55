/*
 * Guest-side calls of an audio room, on top of LiveRoomPresenter. openRecord stores recordId and
 * loads the room, and each seat call stores its own recordId argument before seatParams reads it.
 * kickMic calls release before telling the server it is leaving.
 */
package com.lordenia.liveabroad.mvp.presenter;

import android.content.Context;

import com.lordenia.liveabroad.adapter.AudioPositionAdapter;
import com.lordenia.liveabroad.base.PresenterView;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.presenter.LiveRoomPresenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A guest in an audio room: loads the room, asks for and leaves seats, leaves the room, and
 * listens (or talks, once seated) on the room's voice channel.
 */
public class MicPresenter extends LiveRoomPresenter {

    public MicPresenter(PresenterView view, Context context) {
        super(view, context);
    }

    /** Loads the room's seats, host and notice; the view gets onMicPositionsUpdated. */
    public final void openRecord(int recordId, int anchorId) {
        // Stored before the request, so seat calls made later carry this room.
        this.recordId = recordId;
        JSONObject params = new JSONObject();
        try {
            params.put("recordId", recordId);
            params.put("anchorId", anchorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.sendRequest(CMD_ROOM_INFO, params, false, newRoomCallback());
    }

    /** Joins the voice channel of the room's group as a listener. */
    public final void initMic(String token, boolean isHost, String groupId, int userId) {
        // isHost is passed through unchanged and decides whether the user talks at once.
        enterRoom(token, isHost, groupId, userId);
    }

    /** Applies for the seat with the 1-based rank; on success the view gets onCountChanged(rank). */
    public final void takeMic(int rank, int recordId) {
        // Stored first because seatParams reads recordId when it builds the request.
        this.recordId = recordId;
        // Seat action 1 is the application.
        model.sendRequest(CMD_SEAT_ACTION, seatParams(1, rank), false, newCountCallback(rank));
    }

    /** Leaves (or withdraws the application for) the own seat. */
    public final void leaveMic(int rank, int recordId) {
        this.recordId = recordId;
        // Seat action 2; the rank is also passed to the error callback.
        model.sendRequest(CMD_SEAT_ACTION, seatParams(2, rank), false, newErrorCallback(rank));
    }

    /**
     * Leaves the room, giving up the seat with the rank (-1 for none); the view then gets
     * onRoomLeft whatever the server says.
     */
    public final void kickMic(int rank, int anchorId, int recordId) {
        this.recordId = recordId;
        JSONObject params = new JSONObject();
        try {
            // Room action 2 means leaving the room.
            params.put("action", 2);
            params.put("anchorId", anchorId);
            params.put("recordId", recordId);
            params.put("rank", rank);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // release runs before the request is sent, so it happens whatever the server answers.
        release();
        model.sendRequest(CMD_ROOM_ACTION, params, false, newLeaveCallback());
    }

    /**
     * These are thin wrappers over LiveRoomPresenter's static seat helpers.
     */
    public static void clearMicPosition(AudioPositionAdapter adapter, int rank) {
        clearPosition(adapter, rank);
    }

    public static void updateMicPosition(AudioPositionAdapter adapter, ImLvbItem item, int status) {
        updatePosition(adapter, item, status);
    }
}
