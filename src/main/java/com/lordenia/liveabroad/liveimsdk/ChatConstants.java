/*
 * Holds the int codes of ChatInput's input modes, 1 to 5, along with a second set of names for the
 * same values.
 */
package com.lordenia.liveabroad.liveimsdk;

/**
 * Input modes of ChatInput. A mode is an int from 1; ChatModeIndexMap.ordinalMap[mode - 1] gives the
 * panel ChatInput.switchInputMode opens or closes for it: 1 the more panel, 2 the text field and
 * keyboard, 3 the hold-to-talk panel, 4 the emoticon panel, 0 nothing (MODE_NONE).
 */
final class ChatConstants {
    /**
     * Values run from 1 to 5 in declaration order, and getModes returns them in that same order.
     */
    static final int MODE_TEXT = 1;
    static final int MODE_VOICE = 2;
    static final int MODE_EMOTICON = 3;
    static final int MODE_MORE = 4;
    static final int MODE_NONE = 5;

    /** The same modes under the names the focus and touch listeners and the index map use. */
    static final int TEXT = MODE_TEXT;
    static final int VOICE = MODE_VOICE;
    static final int EMOTICON = MODE_EMOTICON;
    static final int MORE = MODE_MORE;
    static final int INPUT_NONE = MODE_NONE;

    /**
     * Kept private; getModes hands out a copy, so no caller can change the shared array.
     */
    private static final int[] MODES = {MODE_TEXT, MODE_VOICE, MODE_EMOTICON, MODE_MORE, MODE_NONE};

    private ChatConstants() {
    }

    /** Every mode, in value order. */
    static int[] getModes() {
        return MODES.clone();
    }
}
