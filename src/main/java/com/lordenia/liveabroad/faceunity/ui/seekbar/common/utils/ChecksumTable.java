/*
 * Static helpers that share no state apart from a lazily created singleton holding one prepay id.
 * The groups are independent of each other: text formatting and hashing, lenient number and money
 * parsing that falls back to defaults instead of throwing, a review-build check against AppConfig,
 * time windows, card checks built on detectCardType, routing Tencent IM messages to row classes,
 * opening screens from push JSON, and recursive cache sizing and deletion. Helpers that need a
 * Context but take none get it from AppStatus.getInstance().
 */
package com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.activity.QavGuestActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.core.AppConfig;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.liveimsdk.BaseMessageItem;
import com.lordenia.liveabroad.liveimsdk.ChatMessageItem;
import com.lordenia.liveabroad.liveimsdk.CustomMessage;
import com.lordenia.liveabroad.liveimsdk.SoundMessageItem;
import com.lordenia.liveabroad.liveimsdk.TextMessage;
import com.lordenia.liveabroad.liveimsdk.VideoMessageItem;
import com.lordenia.liveabroad.umeng.entity.FloatingPush;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import mx.openpay.android.b.a_2;

import org.json.JSONObject;

/**
 * Grab-bag of small static helpers used across the app (text, numbers, money, cards, IM messages,
 * pushes, cache). The one instance only keeps the WeChat prepay id of the last order.
 */
public final class ChecksumTable {

    /**
     * Created lazily in getInstance, which is synchronized so two threads cannot create two
     * instances.
     */
    private static ChecksumTable instance;

    /** WeChat app id of the last WeChat order (the pay result screen may read it). */
    private String prepayId;

    private static final Pattern CN_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private ChecksumTable() {
    }

    public static synchronized ChecksumTable getInstance() {
        if (instance == null) {
            instance = new ChecksumTable();
        }
        return instance;
    }

    public final void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public final String getPrepayId() {
        return prepayId;
    }

    // ---------------------------------------------------------------- text

    /**
     * Cuts text to at most max characters and marks the cut with "...": ("abcdefgh", 6) gives
     * "abcdef...", ("abc", 6) gives "abc". Null gives "". Characters are counted as code points,
     * so an emoji is never split.
     */
    public static String ellipsize(String text, int max) {
        if (text == null) {
            return "";
        }
        // A negative max counts as 0, so any non-empty text comes back as just "...".
        if (max < 0) {
            max = 0;
        }
        // Counts code points, not chars: an emoji made of two chars counts once.
        if (text.codePointCount(0, text.length()) <= max) {
            return text;
        }
        // offsetByCodePoints turns the code-point limit into a char index, so the cut never lands
        // inside a surrogate pair.
        return text.substring(0, text.offsetByCodePoints(0, max)) + "...";
    }

    /** Null-safe string equality: two nulls are equal, null and a string are not. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Mainland China mobile number: 11 digits starting with 13-19. */
    public static boolean isPhoneNumber(String phone) {
        // Trims first, so leading and trailing spaces are ignored; the pattern is anchored, so any
        // other extra character fails.
        return phone != null && CN_MOBILE.matcher(phone.trim()).matches();
    }

    /**
     * Colours every occurrence of keyword in text (case-insensitive) with the app's primary colour.
     * A blank keyword leaves the text plain.
     */
    public static CharSequence highlightText(String text, String keyword) {
        if (text == null) {
            return "";
        }
        // Also returns early on an empty keyword, where indexOf would match at every index and the
        // loop below would never move forward.
        if (TextUtils.isEmpty(keyword)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        int color = ContextCompat.getColor(AppStatus.getInstance(), R.color.colorPrimary);
        // Both strings are lowered with Locale.ROOT, so the match does not depend on the device
        // language.
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = keyword.toLowerCase(Locale.ROOT);
        int from = 0;
        int at;
        while ((at = lowerText.indexOf(lowerKey, from)) >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), at, at + lowerKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching resumes after the match, so matches never overlap: keyword "aa" in "aaaa"
            // colours two spans.
            from = at + lowerKey.length();
        }
        return spannable;
    }

    /** MD5 of the UTF-8 bytes as 32 lower-case hex digits ("" for null). */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Hashes the UTF-8 bytes, so the result does not depend on the platform's default
            // charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte becomes two hex digits, high nibble first; the & 0xF masks undo sign
                // extension, so byte 0xAB gives "ab".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure gives "", the same as null input.
            return "";
        }
    }

    // ---------------------------------------------------------------- numbers and money

    /** The trimmed text as an int; null, blank or not a number gives 0. */
    public static int toIntOrZero(String text) {
        return toIntOrDefault(text, 0);
    }

    /** The trimmed text as an int; null, blank or not a number gives def. */
    public static int toIntOrDefault(String text, int def) {
        if (text == null) {
            return def;
        }
        try {
            // Trimmed, so " 42 " gives 42; decimals such as "4.5" and values beyond int range
            // throw and give def.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * amount / divisor as plain text without trailing zeros: ("600", "100") gives "6", ("650",
     * "100") gives "6.5". Prices are kept in cents, so a blank divisor means 100.
     */
    public static String divide(String amount, String divisor) {
        // Rounded half-up to two decimals before stripping zeros: ("1", "") is 0.01 and gives
        // "0.01", while ("1", "1000") rounds to 0.00 and gives "0".
        BigDecimal result = divideRaw(amount, divisor, 2);
        // A zero result is returned as "0" outright instead of relying on how stripTrailingZeros
        // treats zero.
        if (result.signum() == 0) {
            return "0";
        }
        // toPlainString avoids exponent form: ("60000", "") is 600.00, which stripping turns into
        // 6E+2, printed as "600".
        return result.stripTrailingZeros().toPlainString();
    }

    /**
     * amount / divisor rounded half-up to scale decimals: ("499", "", 2) gives "4.99", ("3000",
     * "300", 2) gives "10.00". A blank divisor means 100 (prices are in cents); a bad number
     * counts as 0.
     */
    public static String divide(String amount, String divisor, int scale) {
        // Unlike the two-argument form, keeps the trailing zeros of the given scale.
        return divideRaw(amount, divisor, scale).toPlainString();
    }

    private static BigDecimal divideRaw(String amount, String divisor, int scale) {
        BigDecimal a = parseDecimal(amount, BigDecimal.ZERO);
        // A blank divisor means 100, but an unreadable one becomes 0 and is handled just below.
        BigDecimal b = parseDecimal(divisor, new BigDecimal(100));
        // Dividing by zero would throw ArithmeticException, so zero at the requested scale is
        // returned instead, for example "0.00" for scale 2.
        if (b.signum() == 0) {
            return BigDecimal.ZERO.setScale(scale);
        }
        return a.divide(b, scale, RoundingMode.HALF_UP);
    }

    private static BigDecimal parseDecimal(String text, BigDecimal blank) {
        // Blank input takes the caller's default, while a non-number always gives zero whatever
        // that default is.
        if (text == null || text.trim().length() == 0) {
            return blank;
        }
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** dp to pixels with the app's screen density, rounded to the nearest pixel. */
    public static int dipToPx(float dp) {
        float density = AppStatus.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.625 is 26.25, giving 26.
        return (int) (dp * density + 0.5f);
    }

    // ---------------------------------------------------------------- modes and time

    /**
     * True when the server marks this very build as the one under review: config "versionVerify"
     * is 1 and "versionBuild" equals this app's version code. The screens then show the reduced
     * layout (no random video match, no arena, dynamic tab instead).
     */
    public static boolean isStatusMatched() {
        Context context = AppStatus.getInstance();
        // Without the application context the version code cannot be read, so the check reports
        // false.
        if (context == null) {
            return false;
        }
        AppConfig config = AppConfig.getInstance();
        return isStatusMatched(config.getVersionVerify(), config.getVersionBuild(), CommonUtils.getVersionCode(context));
    }

    /** The rule itself: review on and the reviewed build is this one. */
    static boolean isStatusMatched(int versionVerify, int versionBuild, int versionCode) {
        // Uses no Android calls: (1, 42, 42) is true, while (0, 42, 42) and (1, 42, 43) are false.
        return versionVerify == 1 && versionBuild == versionCode;
    }

    /**
     * Whether now (null = the current time) lies in the window from start to end, both included.
     * Times are "HH:mm" or "HH:mm:ss" for a daily window, which may run past midnight ("22:00" to
     * "02:00"), or "yyyy-MM-dd HH:mm[:ss]" for a fixed window. A blank or unreadable bound gives
     * false.
     */
    public static boolean isTimeInRange(String start, String end, Date now) {
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return false;
        }
        Date at = now != null ? now : new Date();
        start = start.trim();
        end = end.trim();
        // A dash in either bound switches both to the dated form; otherwise both are read as times
        // of day.
        boolean daily = start.indexOf('-') < 0 && end.indexOf('-') < 0;
        if (daily) {
            int s = secondOfDay(start);
            int e = secondOfDay(end);
            if (s < 0 || e < 0) {
                return false;
            }
            Calendar c = Calendar.getInstance();
            c.setTime(at);
            // The current time of day in seconds, taken from Calendar in the device's default time
            // zone.
            int n = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
            // A window that does not cross midnight is a plain range. With start after end, 22:00
            // to 02:00 becomes n >= 79200 or n <= 7200, so 23:30 and 01:00 are inside and 12:00 is
            // outside.
            if (s <= e) {
                return n >= s && n <= e;
            }
            return n >= s || n <= e;
        }
        Date s = parseDateTime(start);
        Date e = parseDateTime(end);
        if (s == null || e == null) {
            return false;
        }
        // Inclusive at both ends: a time equal to start or end counts as inside.
        return !at.before(s) && !at.after(e);
    }

    private static int secondOfDay(String time) {
        // Two or three colon-separated fields: "9:30" gives 34200 and "9:30:15" gives 34215; any
        // other shape gives -1.
        String[] parts = time.split(":");
        if (parts.length < 2 || parts.length > 3) {
            return -1;
        }
        try {
            int h = Integer.parseInt(parts[0].trim());
            int m = Integer.parseInt(parts[1].trim());
            int s = parts.length == 3 ? Integer.parseInt(parts[2].trim()) : 0;
            // An out-of-range field gives -1, which isTimeInRange treats as unreadable.
            if (h < 0 || h > 24 || m < 0 || m > 59 || s < 0 || s > 59) {
                return -1;
            }
            return h * 3600 + m * 60 + s;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Date parseDateTime(String text) {
        // Counts colons to choose the pattern: two colons mean seconds are present.
        String pattern = text.split(":").length == 3 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Strict parsing, so an impossible field such as month 13 fails instead of rolling over
        // into the next year.
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- bank cards (Openpay)

    /** Card brand from the leading digits: 34/37 AMEX, 51-55 and 2221-2720 MASTERCARD, 4 VISA. */
    public static a_2 detectCardType(String cardNumber) {
        if (cardNumber == null) {
            return a_2.UNKNOWN;
        }
        // Spaces and dashes are removed first, so grouped input reads the same as plain digits;
        // any other non-digit gives UNKNOWN.
        String n = cardNumber.replaceAll("[\\s-]", "");
        if (!n.matches("\\d+")) {
            return a_2.UNKNOWN;
        }
        if (n.startsWith("34") || n.startsWith("37")) {
            return a_2.AMEX;
        }
        if (n.startsWith("4")) {
            return a_2.VISA;
        }
        if (n.length() >= 2) {
            // The length checks keep substring from throwing on a one-digit number.
            int two = Integer.parseInt(n.substring(0, 2));
            if (two >= 51 && two <= 55) {
                return a_2.MASTERCARD;
            }
        }
        if (n.length() >= 4) {
            // Four-digit prefix range: 2300 is MASTERCARD and 2800 is UNKNOWN.
            int four = Integer.parseInt(n.substring(0, 4));
            if (four >= 2221 && four <= 2720) {
                return a_2.MASTERCARD;
            }
        }
        return a_2.UNKNOWN;
    }

    /**
     * Expiry month 1-12 and a year (two or four digits) whose month has not ended yet: a card
     * expiring this month is still valid.
     */
    public static boolean isCardExpiryValid(Integer expMonth, Integer expYear) {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12 || expYear < 0) {
            return false;
        }
        // Years below 100 get 2000 added, so a two-digit year can be compared with the four-digit
        // current year.
        int year = expYear < 100 ? 2000 + expYear : expYear;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        // Calendar months start at 0, hence the + 1 to compare with the 1-12 expiry month.
        int thisMonth = now.get(Calendar.MONTH) + 1;
        // The same year and month still passes, so a card stays valid through its whole expiry
        // month.
        return year > thisYear || (year == thisYear && expMonth >= thisMonth);
    }

    /** Security code check for the card: 4 digits for AMEX, 3 for the other brands. */
    public static boolean isValidCardNumber(String cvv2, String cardNumber) {
        if (cvv2 == null) {
            return false;
        }
        String code = cvv2.trim();
        if (!code.matches("\\d+")) {
            return false;
        }
        // The brand comes from the card number, so the expected length follows it; an unknown
        // brand expects 3 digits like VISA.
        return a_2.AMEX.equals(detectCardType(cardNumber)) ? code.length() == 4 : code.length() == 3;
    }

    // ---------------------------------------------------------------- IM messages

    /**
     * The row type for a message, chosen by its first element: text or face → ChatMessageItem,
     * sound → SoundMessageItem, video → VideoMessageItem, custom → CustomMessage, anything else
     * (or no element) → TextMessage. Null gives null.
     */
    public static BaseMessageItem wrapMessage(TIMMessage message) {
        if (message == null) {
            return null;
        }
        // Only the first element decides the row type; a message with no elements falls back to
        // TextMessage.
        TIMElem first = message.getElementCount() > 0 ? message.getElement(0) : null;
        if (first == null) {
            return new TextMessage(message);
        }
        TIMElemType type = first.getType();
        if (type == TIMElemType.Text || type == TIMElemType.Face) {
            return new ChatMessageItem(message);
        } else if (type == TIMElemType.Sound) {
            return new SoundMessageItem(message);
        } else if (type == TIMElemType.Video) {
            return new VideoMessageItem(message);
        } else if (type == TIMElemType.Custom) {
            return new CustomMessage(message);
        }
        return new TextMessage(message);
    }

    /**
     * The custom element carrying the app's payload: the first custom element among the first two
     * (the app sends text or sound first and its data second; system messages carry only data).
     * Null for a null or deleted message or when neither is custom.
     */
    public static TIMCustomElem getCustomElem(TIMMessage message) {
        if (message == null || message.status() == TIMMessageStatus.HasDeleted) {
            return null;
        }
        long count = message.getElementCount();
        // Looks at no more than the first two elements, so a custom element later in the message
        // is ignored.
        for (int i = 0; i < count && i < 2; i++) {
            TIMElem elem = message.getElement(i);
            // Checks both the reported type and the Java class before casting, so a mismatched
            // element is skipped instead of throwing ClassCastException.
            if (elem != null && elem.getType() == TIMElemType.Custom && elem instanceof TIMCustomElem) {
                return (TIMCustomElem) elem;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- push

    /**
     * Opens the screen a tapped push names, as the operation popup does: type 3 the user's home
     * page (paramId), type 4 the user's live room as guest. Other types only bring the app up.
     * newTask adds FLAG_ACTIVITY_NEW_TASK (needed when context is not an activity).
     */
    public static void handlePush(Context context, String custom, boolean newTask) {
        if (context == null || TextUtils.isEmpty(custom)) {
            return;
        }
        try {
            // Reads type with org.json, so a missing or non-numeric type gives 0, then maps the
            // same text to FloatingPush with fastjson for the other fields; invalid JSON ends up
            // in the catch.
            int type = new JSONObject(custom).optInt("type", 0);
            FloatingPush push = JSON.parseObject(custom, FloatingPush.class);
            Intent intent;
            if (type == 3) {
                intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("id", push.getParamId());
            } else if (type == 4) {
                // A one-entry list with position 0 hands the guest screen only this user's entry.
                List<ChatListItem> list = new ArrayList<>();
                list.add(new ChatListItem(push.getParamId(), push.getPopupImg()));
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                bundle.putInt("page", 0);
                bundle.putInt("type", 0);
                // The cast holds because the list built here is an ArrayList, which is
                // Serializable.
                bundle.putSerializable("idList", (Serializable) list);
                intent = new Intent(context, QavGuestActivity.class);
                intent.putExtras(bundle);
            } else {
                return;
            }
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Any parse or start failure is only logged; the caller is not told.
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- cache

    /** Total bytes of the files under dir (0 for a missing dir). */
    public static long getFolderSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        // Recursion stops at plain files, whose length is added.
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        // listFiles gives null for a directory that cannot be read, and such a folder counts as 0.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** Bytes as text with one decimal: 512 → "512B", 1536 → "1.5KB", 3145728 → "3.0MB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        // The "0.0" pattern always keeps one decimal and a leading zero, and uses the default
        // locale's decimal separator.
        DecimalFormat format = new DecimalFormat("0.0");
        double kb = bytes / 1024d;
        if (kb < 1024) {
            return format.format(kb) + "KB";
        }
        double mb = kb / 1024d;
        if (mb < 1024) {
            return format.format(mb) + "MB";
        }
        // Everything from 1024 MB up is shown in GB, with no larger unit.
        return format.format(mb / 1024d) + "GB";
    }

    /** Deletes everything in the app's cache folders (internal and external); the folders stay. */
    public static void clearCache(Context context) {
        if (context == null) {
            return;
        }
        deleteChildren(context.getCacheDir());
        // getExternalCacheDir can be null when external storage is unavailable; deleteChildren
        // then does nothing.
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A folder is emptied before its own delete call, because File.delete does not remove
            // a non-empty directory.
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }
}
