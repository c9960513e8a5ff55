package com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils;

/**
 * Number parsing under the name FragmentDialogDaShang uses; ChecksumTable does the work.
 */
public final class ParseUtils {

    private ParseUtils() {
    }

    /** The trimmed text as an int; null, blank or not a number gives def. */
    public static int toIntOrDefault(String text, int def) {
        return ChecksumTable.toIntOrDefault(text, def);
    }
}
