/*
 * Returns true when the varargs array is null or has no elements; the elements themselves are not
 * inspected.
 */
package com.brivetor.android.sdk.util;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static boolean isEmpty(String... values) {
        return values == null || values.length == 0;
    }
}
