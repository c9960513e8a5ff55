/*
 * Empty generic interface; implementing it adds no methods or behavior.
 */
package com.lordenia.liveabroad.adapter;

public interface GenericMarker<T> {
}
