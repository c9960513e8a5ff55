/*
 * Room event callbacks. LiveRoomEventDispatcher implements this interface itself and relays each
 * call to the app's own implementation on the main thread.
 */
package com.lordenia.liveabroad.qav.live;

import android.os.Bundle;

import com.lordenia.liveabroad.entity.ArenaInfo;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.entity.ImPkResult;

public interface RoomEventListener {
    void onErrorEvent(int code, String message);

    void onBundleEvent(int code, Bundle extras);

    void onLvbItem(ImLvbItem lvbItem, int code);

    void onPkRequest(String pkId, String pkUser, String pkRoom);

    void onPkResult(ImPkResult pkResult);

    void onRoomReady();

    void onArenaInfo(ArenaInfo arenaInfo);

    void onLinkMicClosed();

    void onMessage(String message);
}
