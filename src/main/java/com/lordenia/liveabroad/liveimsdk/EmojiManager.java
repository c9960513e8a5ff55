/*
 * Maps bracketed emoji names to drawable ids and turns them into images inside text. The single
 * instance is built on the first getInstance call, which fills emojiMap from string resources and
 * splits its keys into picker pages. Each page is padded with empty strings and ends in a delete
 * marker that FaceAdapter draws as a delete button. getEmojiSpannable replaces known bracketed
 * tokens with image spans and leaves unknown ones as text.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmojiManager {

    private static EmojiManager instance;

    /**
     * FaceAdapter reads this map directly for each cell, and replaceEmojis reads it for each
     * matched token.
     */
    public HashMap<String, Integer> emojiMap = new HashMap<>();

    /**
     * Every page holds pageSize names, padded with empty strings, plus "EMOJI_DELETE_NAME" last,
     * which gives 21 entries per page.
     */
    public List<List<String>> emojiPages = new ArrayList<>();

    private int pageSize = 20;

    private EmojiManager() {
    }

    public static EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
            // The 39 puts give 39 entries only if the resource strings all differ; an equal string
            // would overwrite the earlier drawable.
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_000), R.drawable.f_static_000);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_001), R.drawable.f_static_001);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_002), R.drawable.f_static_002);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_003), R.drawable.f_static_003);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_004), R.drawable.f_static_004);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_005), R.drawable.f_static_005);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_006), R.drawable.f_static_006);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_007), R.drawable.f_static_007);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_008), R.drawable.f_static_008);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_009), R.drawable.f_static_009);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_010), R.drawable.f_static_010);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_011), R.drawable.f_static_011);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_012), R.drawable.f_static_012);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_013), R.drawable.f_static_013);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_014), R.drawable.f_static_014);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_015), R.drawable.f_static_015);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_016), R.drawable.f_static_016);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_017), R.drawable.f_static_017);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_018), R.drawable.f_static_018);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_019), R.drawable.f_static_019);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_020), R.drawable.f_static_020);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_021), R.drawable.f_static_021);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_022), R.drawable.f_static_022);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_023), R.drawable.f_static_023);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_024), R.drawable.f_static_024);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_025), R.drawable.f_static_025);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_026), R.drawable.f_static_026);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_027), R.drawable.f_static_027);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_028), R.drawable.f_static_028);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_029), R.drawable.f_static_029);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_030), R.drawable.f_static_030);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_031), R.drawable.f_static_031);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_032), R.drawable.f_static_032);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_033), R.drawable.f_static_033);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_034), R.drawable.f_static_034);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_035), R.drawable.f_static_035);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_036), R.drawable.f_static_036);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_037), R.drawable.f_static_037);
            instance.emojiMap.put(AppStatus.getInstance().getString(R.string.emoji_038), R.drawable.f_static_038);

            int i = 0;
            int j = 0;
            // Integer division happens before adding 0.1, so with 39 entries this is ceil(1 + 0.1)
            // = 2 pages.
            int pagecount = (int) Math.ceil(instance.emojiMap.size() / instance.pageSize + 0.1);
            while (i < pagecount) {
                // Page 0 covers indexes 0 to 19; page 1 covers 20 to 38, because endIndex is
                // capped at the map size.
                int startIndex = i * instance.pageSize;
                int endIndex = startIndex + instance.pageSize;
                if (endIndex > instance.emojiMap.size()) {
                    endIndex = instance.emojiMap.size();
                }
                List<String> list = new ArrayList<>();
                // Each page walks the map from the start, counting with j and collecting keys once
                // j reaches startIndex; the order is HashMap iteration order, which is not
                // insertion order.
                Iterator iter = instance.emojiMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    if (j >= startIndex) {
                        list.add((String) entry.getKey());
                        // Resetting j lets the next page count from the start again; on page 1
                        // this happens at j = 38, after 19 keys.
                        if (j == endIndex - 1) {
                            j = 0;
                            break;
                        }
                    }
                    j++;
                }
                // With 39 entries, page 1 gets one empty string to reach 20, and FaceAdapter draws
                // it as a blank cell.
                if (list.size() < instance.pageSize) {
                    for (int m = list.size(); m < instance.pageSize; m++) {
                        list.add(new String());
                    }
                }
                // Padding always brings the list to pageSize, so every page gets the delete
                // marker.
                if (list.size() == instance.pageSize) {
                    list.add("EMOJI_DELETE_NAME");
                }
                instance.emojiPages.add(list);

                i++;
            }
        }
        return instance;
    }

    /**
     * Each pass rescans the whole string, skips matches that start before lowerLimit and spans the
     * first known emoji. If that span ends before the end of the string, lowerLimit moves past it
     * and a new pass starts; a pass with no restart ends the loop. Example "hi[a][b]" with both
     * known: pass one spans [a] at 2 to 5 and restarts with lowerLimit 5. Pass two skips [a] and
     * spans [b] at 5 to 8, which is the end of the string, so the method returns.
     */
    private void replaceEmojis(Context context, SpannableString str, Pattern pattern, int lowerLimit) {
        while (true) {
            int spanStart = 0;
            boolean found = false;
            Matcher matcher = pattern.matcher(str);
            while (matcher.find()) {
                String image = matcher.group();
                int currentStart = matcher.start();
                if (currentStart < lowerLimit) {//  忽略搜索过的字符串
                    continue;
                }
                Integer img = emojiMap.get(image);
                // Unknown names give null and get no span; a zero id is treated the same way.
                if (img != null && img != 0) {
                    int id = img;
                    ImageSpan span = new ImageSpan(context, id);
                    spanStart = matcher.start();
                    int spanEnd = spanStart + image.length();
                    str.setSpan(span, matcher.start(), spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // A span that reaches the end of the text leaves found false; the matcher
                    // continues and finds nothing more.
                    if (spanEnd < str.length()) {
                        lowerLimit = spanEnd;
                        found = true;  // 跳出循环进行下次查找
                        break;
                    }
                }
            }
            if (!found) {
                break;
            }
        }
    }

    /**
     * Returns the spannable even if a span fails; the exception is logged and the spans added so
     * far stay.
     */
    public final SpannableString getEmojiSpannable(Context context, String input) {

        SpannableString spannableString = new SpannableString(input);
        // Matches "[" followed by one or more characters other than "]" and then "]", so "[x]"
        // matches and "[]" does not.
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);

        try {
            replaceEmojis(context, spannableString, pattern, 0);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }

        return spannableString;
    }

}
