/*
 * Holds a name plus resource id, description and type ints, compared and hashed by name alone. A
 * static helper turns a timestamp in seconds into a short relative time label.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.text.TextUtils;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 滤镜entity
 */
public class Filter {
    private String filterName;
    private int resId;
    private int description;
    private int filterType;

    /**
     * timestamp is in seconds, and 0 yields an empty string. Each later check moves the cutoff
     * further back: today's midnight, then yesterday's midnight, then January 1 of the year.
     */
    public static String formatTime(long timestamp) {
        if (timestamp == 0) {
            return "";
        }

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp * 1000);
        Date d = c.getTime();
        Calendar now = Calendar.getInstance();
        // A time that is not earlier than the current moment, such as a future timestamp, is shown
        // as year-month-day only.
        if (!now.after(c)) {
            return new SimpleDateFormat("yyyy-MM-dd").format(d);

        }

        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        // A time after today's midnight prints only hour and minute, for example 14:05.
        if (now.before(c)) {
            return new SimpleDateFormat("HH:mm").format(d);
        }
        now.add(Calendar.DATE, -1);
        if (now.before(c)) {
            SimpleDateFormat fm = new SimpleDateFormat("HH:mm");
            return AppStatus.getInstance().getResources().getString(R.string.time_yesterday) + " " + fm.format(d);
        }
        // now sits at yesterday's midnight, so setting day 1 and month 0 moves it to January 1 of
        // yesterday's year. When today is January 1, that is the prior year's January 1.
        now.set(Calendar.DATE, 1);
        now.set(Calendar.MONTH, 0);
        if (now.before(c)) {
            return new SimpleDateFormat("MM-dd HH:mm").format(d);
        }

        // Anything older gets the full year-month-day with time.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
    }

    public static Filter create(String name) {
        return new Filter(name);
    }

    public Filter(String name) {
        filterName = name;
    }

    public Filter(String name, int resId, int description, int filterType) {
        this.filterName = name;
        this.resId = resId;
        this.description = description;
        this.filterType = filterType;
    }

    public String getFilterName() {
        return filterName;
    }

    public int getResId() {
        return resId;
    }

    public int getDescription() {
        return description;
    }

    public int getFilterType() {
        return filterType;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Filter filter = (Filter) obj;
        // Equality needs a non-empty name equal to the other's, so two filters with null or empty
        // names are unequal unless they are the same instance.
        if (!TextUtils.isEmpty(filterName)) {
            if (filterName.equals(filter.getFilterName())) return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Null or empty names hash to 0, matching equals, which compares names only.
        return !TextUtils.isEmpty(filterName) ? filterName.hashCode() : 0;
    }



    @Override
    public String toString() {
        return "Filter{" +
                "filterName='" + filterName + '\'' +
                ", resId=" + resId +
                ", description=" + description +
                ", filterType=" + filterType +
                '}';
    }
}
