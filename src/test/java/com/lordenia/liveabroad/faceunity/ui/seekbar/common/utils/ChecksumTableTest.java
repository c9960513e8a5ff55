/*
 * Checks ChecksumTable's helpers: shortening text with an ellipsis, phone and MD5 checks, lenient
 * number parsing, decimal division of money strings, a build-matching rule and daily or dated time
 * windows. today builds a Date on the current day at a given hour and minute, with seconds and
 * milliseconds zeroed, so the window edges compare exactly.
 */
package com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;

/** ChecksumTable's text, number and time rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChecksumTableTest {

    private static Date today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    // ---- text

    @Test
    public void ellipsize_cutsLongTextAndMarksTheCut() {
        // The limit counts kept characters: "abcdefgh" has 8, a limit of 6 keeps 6 and adds three
        // dots, and a limit of 4 keeps 4.
        assertEquals("abcdef...", ChecksumTable.ellipsize("abcdefgh", 6));
        assertEquals("abcd...", ChecksumTable.ellipsize("abcdefgh", 4));
    }

    @Test
    public void ellipsize_keepsShortTextAndMapsNullToEmpty() {
        // Text at or under the limit comes back whole, with no dots.
        assertEquals("abcdef", ChecksumTable.ellipsize("abcdef", 6));
        assertEquals("ab", ChecksumTable.ellipsize("ab", 6));
        assertEquals("", ChecksumTable.ellipsize(null, 6));
    }

    @Test
    public void ellipsize_countsAnEmojiAsOneCharacter() {
        String nick = "\uD83D\uDE00abcdefg"; // 8 characters, the first a surrogate pair
        // The emoji counts as one of the six kept characters, so it and five letters remain and
        // its surrogate pair is never split.
        assertEquals("\uD83D\uDE00abcde...", ChecksumTable.ellipsize(nick, 6));
    }

    @Test
    public void truncateFollowsTheSameRule() {
        // StringUtil.truncate gives the same result as ellipsize for the same input.
        assertEquals("abcdef...",
                com.lordenia.liveabroad.faceunity.ui.seekbar.common.util.StringUtil.truncate("abcdefgh", 6));
    }

    @Test
    public void isPhoneNumber_acceptsMainlandMobileOnly() {
        // Accepted: 11 digits starting with 13; rejected: a start of 12, only ten digits, and
        // letters.
        assertTrue(ChecksumTable.isPhoneNumber("13812345678"));
        assertFalse(ChecksumTable.isPhoneNumber("12812345678"));
        assertFalse(ChecksumTable.isPhoneNumber("1381234567"));
        assertFalse(ChecksumTable.isPhoneNumber("abc"));
    }

    @Test
    public void md5_isLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ChecksumTable.md5("abc"));
    }

    // ---- numbers and money

    @Test
    public void toInt_badTextGivesTheDefault() {
        // Surrounding spaces are trimmed before parsing; unparsable or null text gives 0, and
        // toIntOrDefault returns its fallback for empty text.
        assertEquals(42, ChecksumTable.toIntOrZero(" 42 "));
        assertEquals(0, ChecksumTable.toIntOrZero("x"));
        assertEquals(0, ChecksumTable.toIntOrZero(null));
        assertEquals(7, ChecksumTable.toIntOrDefault("", 7));
    }

    @Test
    public void divide_centsToMoney() {
        // Without a scale, trailing zeros are dropped: 600/100 gives "6" and 650/100 gives "6.5".
        assertEquals("6", ChecksumTable.divide("600", "100"));
        assertEquals("6.5", ChecksumTable.divide("650", "100"));
        // With scale 2 the result keeps two places: 3000/300 gives "10.00" and 1000/300 rounds to
        // "3.33"; an empty divisor turns 499 into "4.99", the same as dividing by 100.
        assertEquals("4.99", ChecksumTable.divide("499", "", 2));
        assertEquals("10.00", ChecksumTable.divide("3000", "300", 2));
        assertEquals("3.33", ChecksumTable.divide("1000", "300", 2));
    }

    // ---- modes

    @Test
    public void statusMatched_onlyForTheBuildUnderReview() {
        // True only when the first argument is 1 and the other two numbers are equal.
        assertTrue(ChecksumTable.isStatusMatched(1, 57, 57));
        assertFalse(ChecksumTable.isStatusMatched(1, 56, 57));
        assertFalse(ChecksumTable.isStatusMatched(0, 57, 57));
    }

    // ---- time window

    @Test
    public void timeInRange_dailyWindowIncludesBothEnds() {
        // Both bounds are inclusive: 20:00 and 22:00 are inside, while one minute beyond either
        // edge is outside.
        assertTrue(ChecksumTable.isTimeInRange("20:00", "22:00", today(21, 0)));
        assertTrue(ChecksumTable.isTimeInRange("20:00", "22:00", today(20, 0)));
        assertTrue(ChecksumTable.isTimeInRange("20:00", "22:00", today(22, 0)));
        assertFalse(ChecksumTable.isTimeInRange("20:00", "22:00", today(19, 59)));
        assertFalse(ChecksumTable.isTimeInRange("20:00", "22:00", today(22, 1)));
    }

    @Test
    public void timeInRange_windowPastMidnight() {
        // A start later than the end wraps past midnight: 23:30 and 01:00 are inside, noon is not.
        assertTrue(ChecksumTable.isTimeInRange("22:00", "02:00", today(23, 30)));
        assertTrue(ChecksumTable.isTimeInRange("22:00", "02:00", today(1, 0)));
        assertFalse(ChecksumTable.isTimeInRange("22:00", "02:00", today(12, 0)));
    }

    @Test
    public void timeInRange_blankOrBadBoundsAreClosed() {
        // Empty, null or unparsable bounds make the check return false instead of throwing.
        assertFalse(ChecksumTable.isTimeInRange("", "22:00", today(21, 0)));
        assertFalse(ChecksumTable.isTimeInRange("20:00", null, today(21, 0)));
        assertFalse(ChecksumTable.isTimeInRange("soon", "22:00", today(21, 0)));
    }

    @Test
    public void timeInRange_fixedDates() {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 5, 12, 0, 0);
        // Bounds with a full date are compared as moments; the second pair, written without
        // seconds, falls on the following day and so excludes this noon.
        assertTrue(ChecksumTable.isTimeInRange("2024-03-05 10:00:00", "2024-03-05 14:00:00", c.getTime()));
        assertFalse(ChecksumTable.isTimeInRange("2024-03-06 10:00", "2024-03-06 14:00", c.getTime()));
    }
}
