/*
 * Implementors supply onTopSuccess, and the default onSuccess forwards to it, so overriding
 * onSuccess bypasses it.
 */
package com.lordenia.liveabroad.chat.callback;

/**
 * Told when a post was pinned to the top (FragmentDialogTop), so the screen can reload.
 */
public interface ResultListener {

    void onTopSuccess();

    /** The form the dialog calls. */
    default void onSuccess() {
        onTopSuccess();
    }
}
