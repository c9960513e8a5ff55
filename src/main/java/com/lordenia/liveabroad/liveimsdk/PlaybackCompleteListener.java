/*
 * Registered with AudioPlayer after a voice clip starts; when playback ends it stops the owner's
 * voice animation and returns it to the first frame.
 */
package com.lordenia.liveabroad.liveimsdk;

final class PlaybackCompleteListener  implements OnPlaybackCompleteListener{

    private SoundDownloadCallback owner;
    PlaybackCompleteListener(SoundDownloadCallback owner){
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.drawable.stop();
        owner.drawable.selectDrawable(0);
    }
}
