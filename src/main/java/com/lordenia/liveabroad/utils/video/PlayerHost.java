/*
 * Pairs a fixed host name with an address that another thread may fill in later; the address is
 * volatile so that a write from the lookup thread is seen by startUpload on the caller's thread.
 */
package com.lordenia.liveabroad.utils.video;

/**
 * The upload host of VideoUploader: its name and, once a lookup task has resolved it in the
 * background, its address (null until then, or when the lookup failed).
 */
final class PlayerHost {
    final String hostName;
    volatile String hostAddress;

    PlayerHost(String hostName) {
        this.hostName = hostName;
    }
}
