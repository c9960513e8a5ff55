/*
 * Main-thread task posted by LiveRoomEventDispatcher that delivers an event code and its Bundle,
 * which may be null, to the current listener.
 */
package com.lordenia.liveabroad.qav.live;

import android.os.Bundle;

final class BundleTask implements Runnable {
    private LiveRoomEventDispatcher owner;
    private int code;
    private Bundle extras;

    BundleTask(LiveRoomEventDispatcher dispatcher, int code, Bundle extras) {
        this.owner = dispatcher;
        this.code = code;
        this.extras = extras;
    }

    @Override
    public final void run() {
        // Read at run time, so a listener removed after posting receives nothing.
        if (this.owner.listener != null) {
            this.owner.listener.onBundleEvent(this.code, this.extras);
        }

    }
}
