/*
 * Shared state and requests of an audio room, extended by the host and guest presenters. recordId
 * identifies the room in every request body and must be set before seatParams or reloadData is
 * called, while roomId names the voice channel. seatUsers and forbidden track who is seated and
 * who the host muted, and setAnchor, unsetAnchor, forbid and unforbid keep them in step with the
 * microphone calls inherited from RtcPresenter. The static helpers update one seat row of an
 * AudioPositionAdapter in place.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lordenia.liveabroad.adapter.AudioPositionAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.base.PresenterView;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.AudioPosition;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.entity.LiveRoomContribution;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Audio room ("voice room") requests shared by the host (AudioRoomPresenter) and the guests
 * (MicPresenter): room info, seat requests, joining and leaving, and the voice channel.
 * Commands: 6044 room action (1 join, 2 leave, 3 close), 6045 seat action (1 apply, 2 leave seat,
 * 3 reply to an application, 4 seat operation), 6046 room info.
 */
public class LiveRoomPresenter extends RtcPresenter {

    protected static final int CMD_ROOM_ACTION = 6044;
    protected static final int CMD_SEAT_ACTION = 6045;
    protected static final int CMD_ROOM_INFO = 6046;

    /** Group id of the room; it also names the voice channel. */
    public String roomId;
    /**
     * True for the host; unsetAnchor reads it to keep the host broadcasting.
     */
    public boolean isHost;
    /**
     * 0 until a subclass or a reply stores it; seatParams and reloadData send whatever value it
     * holds.
     */
    protected int recordId;
    /** Users currently on a seat (they may talk). */
    final Set<Integer> seatUsers = new HashSet<>();
    /**
     * Users the host muted; a mute is remembered even before the user is seated.
     */
    private final Set<Integer> forbidden = new HashSet<>();

    public LiveRoomPresenter(PresenterView view, Context context) {
        super(view, context);
    }

    /**
     * Joins the room's voice channel with the server's token. The host talks at once; a guest
     * listens until a seat is granted.
     */
    public final void enterRoom(String token, boolean isHost, String roomId, int userId) {
        // isHost is overwritten here, so calling this with false on a host presenter also changes
        // what unsetAnchor does.
        this.isHost = isHost;
        this.roomId = roomId;
        joinChannel(token, roomId, userId, isHost);
    }

    /** Asks again for the room's seats; the answer goes to the view's onMicPositionsUpdated. */
    public final void reloadData(int flag, int page, int pageSize) {
        JSONObject params = new JSONObject();
        try {
            params.put("recordId", recordId);
            params.put("flag", flag);
            params.put("page", page);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the same handler as newRoomCallback, so the reply updates the seats the same way.
        model.sendRequest(CMD_ROOM_INFO, params, false, new AudioRoomCallback(this));
    }

    // The result handlers live beside this class; subclasses in other packages get them here.

    /** Room info: seats and host go to the view's onMicPositionsUpdated. */
    protected final OkGoCallback newRoomCallback() {
        return new AudioRoomCallback(this);
    }

    /** On success the view gets onCountChanged(value). */
    protected final OkGoCallback newCountCallback(int value) {
        return new ViewValueCallback(this, value);
    }

    /** Only a failure is shown. */
    protected final OkGoCallback newErrorCallback(int value) {
        return new ErrorOnlyCallback(this, value);
    }

    /** The view gets onRoomLeft whatever the outcome. */
    protected final OkGoCallback newLeaveCallback() {
        return new ViewRefreshCallback(this);
    }

    /** The view gets onRoomJoined whatever the outcome (the host's screen closes on it). */
    protected final OkGoCallback newCloseCallback() {
        return new ViewReloadCallback(this);
    }

    /** Stores the notice, joins the channel and shows the top contributors. */
    protected final OkGoCallback newNoticeCallback(String token, LiveRoomContribution dayTopUser, LiveRoomContribution weekTopUser) {
        return new QavNoticeCallback(this, token, dayTopUser, weekTopUser);
    }

    /** With retry set, either outcome reloads the seats; else only a failure is shown. */
    protected final OkGoCallback newRetryCallback(boolean retry, int page, int pageSize, int total) {
        return new RetryCallback(this, retry, page, pageSize, total);
    }

    protected final OkGoCallback newNoOpCallback() {
        return new NoOpCallback(this);
    }

    /**
     * recordId is read now, so it must be stored before this is called; takeMic(3, 77), for
     * example, sends action 1, rank 3, recordId 77.
     */
    protected final JSONObject seatParams(int action, int rank) {
        JSONObject params = new JSONObject();
        try {
            params.put("action", action);
            params.put("rank", rank);
            params.put("recordId", recordId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /** A user took a seat; when it is the signed-in user, the microphone opens. */
    public final void setAnchor(int userId) {
        // The set is updated for every user; only the signed-in user's own seat touches the
        // microphone.
        seatUsers.add(userId);
        if (isSelf(userId)) {
            setBroadcaster(true);
            // A mute that arrived before the seat, since forbid adds to the set for anyone, is
            // applied as soon as the user can talk.
            if (forbidden.contains(userId)) {
                muteLocal(true);
            }
        }
    }

    /** A user left a seat; when it is the signed-in user, the microphone closes. */
    public final void unsetAnchor(int userId) {
        seatUsers.remove(userId);
        // The mute is dropped with the seat, so a later seat starts unmuted.
        forbidden.remove(userId);
        // The host keeps broadcasting after leaving a seat; only a guest stops.
        if (isSelf(userId) && !isHost) {
            setBroadcaster(false);
        }
    }

    /** The host muted a seat: the seated user's microphone goes silent. */
    public final void forbid(int userId) {
        forbidden.add(userId);
        if (isSelf(userId)) {
            muteLocal(true);
        } else {
            muteRemote(userId, true);
        }
    }

    public final void unforbid(int userId) {
        forbidden.remove(userId);
        if (isSelf(userId)) {
            // The own microphone reopens only while broadcasting: a seated user is heard again,
            // and a listener stays muted.
            muteLocal(!isBroadcaster());
        } else {
            muteRemote(userId, false);
        }
    }

    public final boolean isForbidden(int userId) {
        return forbidden.contains(userId);
    }

    static boolean isSelf(int userId) {
        // Id 0 never counts as self, so an unset id never matches.
        return userId != 0 && userId == AppStatus.getInstance().getDataManager().getUserId();
    }

    /** Empties the seat with the 1-based rank. */
    public static void clearPosition(AudioPositionAdapter adapter, int rank) {
        if (adapter == null) {
            return;
        }
        List<AudioPosition> data = adapter.getData();
        // Ranks are 1-based, so rank 1 is index 0; rank 0, a negative rank or a rank past the
        // list, such as rank 9 with 8 seats, is ignored.
        int index = rank - 1;
        if (index < 0 || index >= data.size()) {
            return;
        }
        AudioPosition seat = data.get(index);
        // The seat keeps its rank and loses its user and its mute mark; only that row is redrawn.
        seat.setRank(rank);
        seat.remove();
        seat.setIsforbid(false);
        adapter.notifyItemChanged(index);
    }

    /**
     * Puts the user the room message names on the seat with the message's 1-based rank, with the
     * given status (1 applying, 2 seated). Seat messages name the seat user in the anchor fields;
     * the sender fields are the fallback.
     */
    public static void updatePosition(AudioPositionAdapter adapter, ImLvbItem item, int status) {
        if (adapter == null || item == null) {
            return;
        }
        List<AudioPosition> data = adapter.getData();
        int index = item.getRank() - 1;
        if (index < 0 || index >= data.size()) {
            return;
        }
        // For example, anchor id 0 with sender id 42 puts user 42 on the seat, while any non-zero
        // anchor id wins over the sender.
        int userId = item.getGroup_custom_anchorid() != 0 ? item.getGroup_custom_anchorid() : item.getGroup_custom_userid();
        String head = !TextUtils.isEmpty(item.getGroup_custom_anchorheadimg()) ? item.getGroup_custom_anchorheadimg() : item.getGroup_custom_headimg();
        String nick = !TextUtils.isEmpty(item.getGroup_custom_anchornick()) ? item.getGroup_custom_anchornick() : item.getGroup_custom_usernick();
        AudioPosition seat = data.get(index);
        seat.setRank(item.getRank());
        seat.setUserId(userId);
        // An empty picture or nickname keeps the seat's previous value instead of blanking it.
        if (!TextUtils.isEmpty(head)) {
            seat.setHeadImg(head);
        }
        if (!TextUtils.isEmpty(nick)) {
            seat.setNick(nick);
        }
        seat.setStatus(status);
        adapter.notifyItemChanged(index);
    }
}
