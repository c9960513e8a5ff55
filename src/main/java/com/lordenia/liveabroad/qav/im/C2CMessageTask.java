/*
 * Runnable posted by ImEventDispatcher onto the manager's main-thread handler. When it runs, it
 * hands one C2C message's sender, extra string and wrapper to the dispatcher's listener at that
 * moment, and drops the message if there is none.
 */
package com.lordenia.liveabroad.qav.im;

import com.lordenia.liveabroad.liveimsdk.ImCustomMessage;

final class C2CMessageTask implements Runnable {
    private ImEventDispatcher dispatcher;
    private String sender;
    private String extra;
    private ImCustomMessage wrapper;

    C2CMessageTask(ImEventDispatcher dispatcher, String sender, String extra, ImCustomMessage wrapper) {
        this.dispatcher = dispatcher;
        this.sender = sender;
        this.extra = extra;
        this.wrapper = wrapper;
    }

    public final void run() {
        if (dispatcher.listener != null) {
            dispatcher.listener.onC2CMessage(sender, extra, wrapper);
        }
    }
}
