package com.lordenia.liveabroad.fragment;

import com.lordenia.liveabroad.qav.live.QuitCallback;

/**
 * The outcome of quitRoom, which reaches it by reflection (hence public): either way the room is
 * left for the MainFragment it was constructed with.
 */
public final class MainFragmentListener implements QuitCallback {

    private MainFragment fragment;

    MainFragmentListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    public void onSuccess() {
        fragment.onRoomLeft();
    }

    public void onError(int code, String message) {
        fragment.onRoomLeft();
    }
}
