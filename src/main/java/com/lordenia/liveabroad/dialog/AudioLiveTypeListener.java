package com.lordenia.liveabroad.dialog;

/**
 * Receives the audio live type that was picked, with a password, or a cancellation.
 */
public interface AudioLiveTypeListener {
    void onLiveTypeCancelled();

    void onLiveTypeSelected(int type, String password);
}
