/*
 * Click handler for a voice message row that passes the item and its icon animation to
 * SoundMessageItem.playSound, which downloads and plays the clip.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

final class SoundClickListener implements View.OnClickListener{

    private SoundMessageItem owner;
    private AnimationDrawable anim;
    SoundClickListener(SoundMessageItem owner, AnimationDrawable anim){
        this.owner = owner;
        this.anim = anim;
    }

    @Override
    public void onClick(View v) {
        SoundMessageItem.playSound(owner, anim);
    }
}
