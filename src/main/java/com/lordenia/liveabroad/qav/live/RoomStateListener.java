/*
 * Open and close callbacks handed to PlayStartCallback by playMainStream.
 */
package com.lordenia.liveabroad.qav.live;

public interface RoomStateListener {
    void onOpen();

    void onClose();
}
