/*
 * Completion callback for downloading a voice clip to a temp file. On success it plays the file
 * through the AudioPlayer singleton and runs the icon animation until playback completes.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.graphics.drawable.AnimationDrawable;

import com.tencent.imsdk.TIMCallBack;

import java.io.File;
import java.io.FileInputStream;

final class SoundDownloadCallback implements TIMCallBack {

    private SoundMessageItem owner;
    private File file;
    /**
     * Package-visible so that PlaybackCompleteListener can stop and reset this same animation.
     */
    final AnimationDrawable drawable;

    SoundDownloadCallback(SoundMessageItem owner, File file, AnimationDrawable anim) {
        this.owner = owner;
        this.file = file;
        this.drawable = anim;
    }

    @Override
    public void onError(int code, String desc) {
    }

    @Override
    public void onSuccess() {
        // Any exception is swallowed, and if play throws, the animation is never started.
        try {
            FileInputStream is = new FileInputStream(file);
            AudioPlayer.getInstance().play(is);
            drawable.start();
            AudioPlayer.getInstance().setCompletionListener(new PlaybackCompleteListener(this));
        } catch (Exception e) {
        }
    }
}
