/*
 * Asks the fragment's presenter to reload the conversation list when run.
 */
package com.lordenia.liveabroad.fragment;

final class RefreshMessageTask implements Runnable {

    private MainMessageFragment fragment;

    RefreshMessageTask(MainMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.presenter.loadConversations();
    }
}
