/*
 * The runnable that runOnMainThread posts; it runs the wrapped task and holds the room for as long
 * as the wrapper exists.
 */
package com.lordenia.liveabroad.qav.base;

final class RunnableWrapper implements Runnable {
    private BaseRoom room;
    private Runnable runnable;

    RunnableWrapper(BaseRoom room, Runnable runnable) {
        this.room = room;
        this.runnable = runnable;
    }
    @Override
    public final void run() {
        this.runnable.run();
    }
}
