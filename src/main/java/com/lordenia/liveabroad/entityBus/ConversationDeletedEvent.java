/*
 * Has no fields, so receivers can act only on its type.
 */
package com.lordenia.liveabroad.entityBus;

public class ConversationDeletedEvent {

    public ConversationDeletedEvent() {
    }
}
