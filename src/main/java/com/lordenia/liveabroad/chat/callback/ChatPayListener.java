/*
 * Implementors supply onDataChanged, and the default onPaySuccess only forwards to it.
 */
package com.lordenia.liveabroad.chat.callback;

/**
 * Told when a paid unlock in the chat (SecretMsgDialog) went through: the shown data changed and
 * the list is redrawn.
 */
public interface ChatPayListener {

    void onDataChanged();

    /** The form the dialog calls. */
    default void onPaySuccess() {
        onDataChanged();
    }
}
