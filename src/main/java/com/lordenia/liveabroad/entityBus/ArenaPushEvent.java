/*
 * Carries one FloatingPush, set only by the constructor, as an event object.
 */
package com.lordenia.liveabroad.entityBus;

import com.lordenia.liveabroad.umeng.entity.FloatingPush;

public class ArenaPushEvent {

    private FloatingPush push;

    public ArenaPushEvent(FloatingPush push) {

        this.push = push;

    }

    public FloatingPush getPush() {
        return push;
    }
}
