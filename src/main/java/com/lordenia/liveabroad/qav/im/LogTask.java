/*
 * Runnable that delivers one log line to the dispatcher's current listener on the main thread,
 * prefixed with "[IM] ": "join ok" becomes "[IM] join ok". Nothing happens without a listener.
 */
package com.lordenia.liveabroad.qav.im;

final class LogTask implements Runnable {
    private ImEventDispatcher dispatcher;
    private String message;

    LogTask(ImEventDispatcher dispatcher, String message) {
        this.dispatcher = dispatcher;
        this.message = message;
    }

    public final void run() {
        if (dispatcher.listener != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("[IM] ").append(message);
            dispatcher.listener.onLog(sb.toString());
        }
    }
}
