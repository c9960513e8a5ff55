/*
 * Wraps a single value that is set only at construction and read through getValue.
 */
package com.lordenia.liveabroad.callback;

public class ValueHolder<T> {

	private T value;
	
	public ValueHolder(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}

}
