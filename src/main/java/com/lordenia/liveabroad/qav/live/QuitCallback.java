/*
 * Marker type with no methods that quitRoom wraps in a ReflectiveCallback.
 */
package com.lordenia.liveabroad.qav.live;

public interface QuitCallback {
}
