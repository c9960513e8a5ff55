/*
 * Callback that AudioPlayer invokes when a clip finishes or is replaced by a new one.
 */
package com.lordenia.liveabroad.liveimsdk;

public interface OnPlaybackCompleteListener {
    void onComplete();
}
