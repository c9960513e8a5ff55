/*
 * Default connection callback created by connect(). It only copies the outcome into the static
 * ImManager.connected flag and ignores the code and message.
 */
package com.lordenia.liveabroad.qav.im;

final class ImManagerCallback implements ImCallback {
    private ImManager manager;

    ImManagerCallback(ImManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess() {
        ImManager.connected = true;
    }

    @Override
    public final void onFailure(int code, String error) {
        ImManager.connected = false;
    }
}
