/*
 * Passes nickname truncation unchanged to ChecksumTable.ellipsize, so every list cuts text by the
 * same code-point rule.
 */
package com.lordenia.liveabroad.faceunity.ui.seekbar.common.util;

import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;

/**
 * Nickname shortening under the name MsgLikeFragment uses; the same rule as the other lists
 * (ChecksumTable.ellipsize).
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** At most max characters, "..." marking a cut; null gives "". */
    public static String truncate(String text, int max) {
        return ChecksumTable.ellipsize(text, max);
    }
}
