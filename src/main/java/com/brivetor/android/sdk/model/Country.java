/*
 * Parses one line of the country list into a code, a display name and a list position, none of
 * which change afterwards.
 */
package com.brivetor.android.sdk.model;

import android.content.Context;

import java.util.Locale;

/**
 * A country of the country list: one line of the list is its ISO code, optionally followed by ","
 * and its name (else the name is the code's name in the app's language).
 */
public class Country {

    private final String code;
    private final String name;
    private final int index;

    public Country(Context context, String line, int index) {
        // The limit of 2 keeps any further commas inside the name. "PH, Philippines" gives code
        // "ph" and name "Philippines", while "ph" alone takes its name from Locale.
        String[] parts = line.split(",", 2);
        this.code = parts[0].trim().toLowerCase(Locale.ENGLISH);
        // A null configuration locale falls back to the default locale.
        Locale locale = context.getResources().getConfiguration().locale;
        this.name = parts.length > 1 ? parts[1].trim()
                : new Locale("", code).getDisplayCountry(locale == null ? Locale.getDefault() : locale);
        this.index = index;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public String getSortName() {
        return name.toLowerCase(Locale.ENGLISH);
    }

    /** Countries are grouped by the first letter of their name. */
    public int getGroupKey() {
        // Returns the first character of the lowercased name as an int, or 0 for an empty name, so
        // names that start with the same letter share a key.
        return getSortName().isEmpty() ? 0 : getSortName().charAt(0);
    }
}
