/*
 * Runnable that forwards a stored error code and message to the owning PlayCallbackAdapter's
 * callback when run, and does nothing if that callback is null.
 */
package com.lordenia.liveabroad.qav.live;

final class ErrorReportTask implements Runnable {

    private PlayCallbackAdapter owner;
    private int code;
    private String message;

    ErrorReportTask(PlayCallbackAdapter host, int i, String str) {
        owner = host;
        code = i;
        message = str;
    }

    @Override
    public final void run() {
        if (owner.callback != null) {
            owner.callback.onError(code, message);
        }
    }
}
