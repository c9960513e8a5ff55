/*
 * Publishes the IM SDK's refresh events to java.util.Observable observers. The single instance
 * registers itself with the SDK's user config when it is created, and each SDK callback marks it
 * changed and notifies every observer. A full refresh notifies with no argument, and a refresh of
 * particular conversations passes their list.
 */
package com.lordenia.liveabroad.liveimsdk;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMRefreshListener;

import java.util.List;
import java.util.Observable;

/**
 * Singleton that tells its observers when the IM conversations were refreshed (after sign-in, when
 * the SDK has synchronised them), the counterpart of MessageNotifier for conversation changes.
 * ChatPresenter reacts by reloading the newest page of its conversation.
 */
public class ConversationNotifier extends Observable implements TIMRefreshListener {

    private static volatile ConversationNotifier instance;

    public static ConversationNotifier getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the second check under the lock keeps two threads from both creating one.
        if (instance == null) {
            synchronized (ConversationNotifier.class) {
                if (instance == null) {
                    instance = new ConversationNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Creating the instance registers it as the refresh listener of the user config, so the first
     * getInstance call (StartActivity, after TIMManager.init) starts the notifications.
     */
    private ConversationNotifier() {
        TIMManager.getInstance().getUserConfig().setRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // setChanged must come first, because Observable skips notifyObservers while its changed
        // flag is clear.
        this.setChanged();
        this.notifyObservers();
    }

    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
        this.setChanged();
        this.notifyObservers(conversations);
    }
}
