package com.lordenia.liveabroad.faceunity.ui.seekbar.helper.util;

import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;

/**
 * Whether the app runs in the reduced (review) mode, the same test EditUserActivity uses to hide
 * the drink entry (ChecksumTable.isStatusMatched).
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean isRestrictedMode() {
        return ChecksumTable.isStatusMatched();
    }
}
