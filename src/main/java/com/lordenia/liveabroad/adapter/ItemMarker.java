/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.lordenia.liveabroad.adapter;

public interface ItemMarker {
}
