/*
 * Adapts MediaPlayer completion to OnPlaybackCompleteListener. AudioPlayer installs one per
 * setCompletionListener call, and each end of playback calls the wrapped listener's onComplete.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.media.MediaPlayer;

// PlaybackCompletionListener是完成监听器
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    private OnPlaybackCompleteListener listener;
    private AudioPlayer owner;

    PlaybackCompletionListener(AudioPlayer owner , OnPlaybackCompleteListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.listener.onComplete();
    }
}
