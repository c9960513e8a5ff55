/*
 * Stateless marker with no fields, so only its type conveys anything.
 */
package com.lordenia.liveabroad.entityBus;

public class ServiceReplyEvent {

    public ServiceReplyEvent() {

    }
}
