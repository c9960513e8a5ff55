package com.lordenia.liveabroad.chat.callback;

/**
 * A chat screen as seen by the dialogs opened from it (FragmentDialogDaShang): its message list.
 */
public interface ChatMessageListener {

    /** Empties the list of messages shown. */
    void clearMessageList();
}
