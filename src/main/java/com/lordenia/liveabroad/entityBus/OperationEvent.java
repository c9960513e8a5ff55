/*
 * Same FloatingPush payload as ArenaPushEvent, but a separate type so receivers can tell the two
 * apart.
 */
package com.lordenia.liveabroad.entityBus;

import com.lordenia.liveabroad.umeng.entity.FloatingPush;

public class OperationEvent {

    private FloatingPush push;

    public OperationEvent(FloatingPush push) {

        this.push = push;

    }

    public FloatingPush getPush() {
        return push;
    }
}
