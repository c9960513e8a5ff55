/*
 * Carries one maltId string, fixed at construction and without a setter.
 */
package com.lordenia.liveabroad.entityBus;

public class MaltEvent {
    private String maltId;
    public MaltEvent(String maltId) {
        this.maltId = maltId;
    }

    public String getMaltId() {
        return maltId;
    }
}
