/*
 * Temp-file kinds; FileUtil.createTempFile uses each name as the file prefix.
 */
package com.lordenia.liveabroad.liveimsdk;

public enum FileType {
    IMG,
    AUDIO,
    VIDEO,
    FILE
}
