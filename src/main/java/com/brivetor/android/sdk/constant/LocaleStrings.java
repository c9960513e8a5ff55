/*
 * Looks up the SDK's built-in user texts by key and language code. The static block fills only an
 * English table, so every other language falls back to it one key at a time.
 */
package com.brivetor.android.sdk.constant;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The SDK's own texts by key and language; English where a language has no text. */
public final class LocaleStrings {

    private static final Map<String, Map<String, String>> TEXTS = new HashMap<>();

    static {
        Map<String, String> en = new HashMap<>();
        en.put("OTHER_PAYMENT_METHODS", "Other payment methods");
        en.put("OTHER_PAYMENT_OPTION", "Other payment options");
        en.put("BUTTON_CONTINUE", "Continue");
        en.put("REMEMBER_ME", "Remember me");
        en.put("EMAIL", "E-mail");
        en.put("EMAIL_ERROR_MSG", "Please enter a valid e-mail address");
        en.put("REQUIRED", "This field is required");
        en.put("SELECT_COUNTRY", "Select country");
        TEXTS.put("en", en);
    }

    private LocaleStrings() {
    }

    /**
     * Tries the language's table, then English, then returns the key itself. For example, get(ctx,
     * "EMAIL", "de") gives "E-mail", and an unknown key "FOO" gives "FOO". The context is never
     * read.
     */
    public static String get(Context context, String key, String language) {
        Map<String, String> texts = TEXTS.get(language);
        String text = texts == null ? null : texts.get(key);
        if (text == null) {
            text = TEXTS.get("en").get(key);
        }
        return text == null ? key : text;
    }
}
