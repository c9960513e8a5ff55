/*
 * Builds a lookup table sized to the number of chat modes, writing the values 1 to 4 into slots 3,
 * 0, 1 and 2.
 */
package com.lordenia.liveabroad.liveimsdk;

final class ChatModeIndexMap {
	
	static final int[] ordinalMap = new int[ChatConstants.getModes().length];
	
	static {
		// Each write sits in its own try, so a missing ChatConstants field skips only that slot,
		// which then stays 0. At least four modes must exist.
		try {
            int voice = ChatConstants.VOICE;
            ordinalMap[3] = 1;
        } catch (final NoSuchFieldError ingore) { }
        try {
            int text = ChatConstants.TEXT;
            ordinalMap[0] = 2;
        } catch (final NoSuchFieldError ingore) { }
        try {
            int more = ChatConstants.MORE;
            ordinalMap[1] = 3;
        } catch (final NoSuchFieldError ingore) {}
        try {
            int emoticon = ChatConstants.EMOTICON;
            ordinalMap[2] = 4;
        } catch (final NoSuchFieldError ingore) {}
    }
}
