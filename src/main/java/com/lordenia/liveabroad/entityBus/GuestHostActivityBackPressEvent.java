/*
 * Empty class with no state; only its type carries meaning.
 */
package com.lordenia.liveabroad.entityBus;

public class GuestHostActivityBackPressEvent {
    public GuestHostActivityBackPressEvent() {
    }
}
