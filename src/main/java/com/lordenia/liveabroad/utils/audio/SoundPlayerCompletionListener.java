/*
 * Completion callback for SoundPlayer: when a sound finishes, it releases the shared player and
 * nulls the field, so the next play call creates a new player.
 */
package com.lordenia.liveabroad.utils.audio;

import android.media.MediaPlayer;

final class SoundPlayerCompletionListener implements android.media.MediaPlayer.OnCompletionListener {

    private SoundPlayer soundPlayer;

    SoundPlayerCompletionListener(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.soundPlayer.player.release();
        this.soundPlayer.player = null;
    }
}
