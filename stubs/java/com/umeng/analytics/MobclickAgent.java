// Stand-in for Umeng analytics (an analytics service, not rebuilt): events and page views are only
// kept in memory, where a test can read them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        events.add(eventId + (values == null ? "" : new HashMap<>(values).toString()));
    }

    /**
     * Page and session calls do nothing here; in Umeng's SDK they feed its page and session
     * statistics.
     */
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void openActivityDurationTrack(boolean enabled) {
    }

    /** The events recorded so far, as "id{key=value...}". */
    public static List<String> recordedEvents() {
        return new ArrayList<>(events);
    }
}
