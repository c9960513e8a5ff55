/*
 * Shows the voice-recording indicator: it inflates im_voice_sending and keeps the microphone
 * image's background as an AnimationDrawable, which startAnimation and stopAnimation run and halt.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hktbay.myshow.R;

public class VoiceSendingView extends RelativeLayout {
    private AnimationDrawable animation;

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.im_voice_sending, this);
        ImageView microphone = findViewById(R.id.microphone);
        microphone.setBackgroundResource(R.drawable.im_animation_voice);
        // The cast requires im_animation_voice to be an animation drawable; any other drawable
        // type throws here.
        this.animation = (AnimationDrawable) microphone.getBackground();
    }

    public final void startAnimation() {
        this.animation.start();
    }

    public final void stopAnimation() {
        this.animation.stop();
    }
}
