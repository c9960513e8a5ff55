/*
 * Wraps one TIMMessage, fixed at construction, so it can be passed as an event object.
 */
package com.lordenia.liveabroad.entityBus;

import com.tencent.imsdk.TIMMessage;

public class OneVOneMessage {

    public OneVOneMessage(TIMMessage message) {
        this.message = message;

    }

    private TIMMessage message;

    public TIMMessage getMessage() {
        return message;
    }

}
