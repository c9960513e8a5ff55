package com.lordenia.liveabroad.fragment;

import com.lordenia.liveabroad.qav.live.QuitCallback;

/**
 * Keeps only the MainFragment it was constructed with.
 */
final class MainFragmentListener implements QuitCallback {

    private MainFragment fragment;

    MainFragmentListener(MainFragment fragment) {
        this.fragment = fragment;
    }

}
