/*
 * Mutable holder for two int values, both public and writable after construction.
 */
package com.lordenia.liveabroad.dialog;

public final class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
