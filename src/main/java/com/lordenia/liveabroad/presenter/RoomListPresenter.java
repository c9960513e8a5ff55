/*
 * Loads audio rooms page by page into a swipe-to-load list and joins a chosen room.
 * requestRoomList sends the pageIndex and pageSize held in ListPresenter. The reply ends the
 * refresh or load animation, decides whether more pages can load and passes the rooms to the view.
 * On failure the page index steps back one, so a retry asks for the same page again. joinRoom
 * sends a room action whose reply JoinRoomCallback turns into a token on the room.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.base.ListPresenter;
import com.lordenia.liveabroad.callback.AudioRoomCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomListPresenter extends ListPresenter<AudioRoomCallback> implements OkGoCallback {
    public RoomListPresenter(AudioRoomCallback view, Context context, SwipeToLoadLayout loadLayout) {
        super(view, context, loadLayout);
    }

    public final void requestRoomList() {
        JSONObject params = new JSONObject();
        try {
            // The current pageIndex is sent as it stands, since this method never changes it.
            params.put("page", this.pageIndex);
            params.put("pageSize", this.pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.model.sendRequest(6047, params, false, this);
    }

    public final void joinRoom(String password, AudioRoom audioRoom) {
        JSONObject params = new JSONObject();
        try {
            params.put("action", 1);
            params.put("anchorId", audioRoom.getAnchorId());
            params.put("password", password);
            params.put("recordId", audioRoom.getRecordId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the room action command shared with LiveRoomPresenter, with action 1, and hands the
        // reply to a callback bound to this room object.
        this.model.sendRequest(LiveRoomPresenter.CMD_ROOM_ACTION, params, false, new JoinRoomCallback(this, audioRoom));
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, okhttp3.Response response1, int code, @androidx.annotation.Nullable Object extraData) {
        // The refresh or load animation is stopped first, so it ends even when no view is attached
        // or the list is empty.
        this.finishRefreshOrLoad();
        List roomList = JSON.parseArray(response.optString("multiplayerList"), AudioRoom.class);
        if (this.view != null) {
            if (roomList != null && roomList.size() > 0) {
                // A full page means more may follow: with pageSize 20, a reply of 20 rooms keeps
                // load-more on, and 12 rooms turns it off.
                this.setEnableLoadMore(roomList.size() >= this.pageSize ? true : false);
                this.view.onRoomsLoaded(roomList);
            } else {
                // A null or empty list turns off load-more and does not call the view, so rooms
                // already shown remain.
                this.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void okGoError(int errCode, String message, int code) {
        this.finishRefreshOrLoad();
        // Undoes the page step for a failed load, with 1 as the floor; a failed load of page 3
        // leaves pageIndex at 2.
        if (this.pageIndex > 1) {
            this.pageIndex--;
        }
        this.showError(message);
    }
}
