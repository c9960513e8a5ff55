package com.lordenia.liveabroad.qav.live;

final class ErrorReportTask implements Runnable {

    private PlayerHost owner;
    private int code;
    private String message;

    ErrorReportTask(PlayerHost host, int i, String str) {
        owner = host;
        // The listener is read when the task runs, so one cleared after posting is skipped.
        code = i;
        message = str;
    }

    @Override
    public final void run() {
        if (owner.errorListener != null) {
            owner.errorListener.onError(code, message);
        }
    }
}
