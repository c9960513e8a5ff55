/*
 * Posted by AppForegroundMonitor on each pause and cancelled on resume. When it does run with both
 * paused and resumed set, it clears resumed so isResumed turns false.
 */
package com.lordenia.liveabroad.liveimsdk;

// 延时检查：暂停后仍未恢复则认为应用已不在前台
final class ForegroundCheckTask implements Runnable {

    private AppForegroundMonitor owner;

    ForegroundCheckTask(AppForegroundMonitor monitor) {
        owner = monitor;
    }

    public final void run() {
        if (owner.resumed && owner.paused) {
            owner.resumed = false;
            String tag = AppForegroundMonitor.TAG;
        } else {
            String tag = AppForegroundMonitor.TAG;
        }
    }
}
