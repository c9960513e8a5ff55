/*
 * Holds no data; its type alone is the signal receivers act on.
 */
package com.lordenia.liveabroad.entityBus;

public class ForceOfflineEvent {

    public ForceOfflineEvent() {

    }
}
