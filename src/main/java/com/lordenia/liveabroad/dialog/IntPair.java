package com.lordenia.liveabroad.dialog;

/**
 * Mutable pair of ints; both fields are public and can change after construction.
 */
public final class IntPair {
    public int first;
    public int second;

    public IntPair(int i, int i2) {
        this.first = i;
        this.second = i2;
    }
}
