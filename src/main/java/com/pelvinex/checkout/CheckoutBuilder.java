/*
 * CheckoutBuilder gathers checkout fields into a JSONObject, which CheckoutParcel takes over when
 * build() is called. On API 19 and up, the constructor stores the amount and currency through
 * putField. Below that level, the constructor only calls decode and leaves the JSON empty. The
 * static counter and lastIndex are shared by every instance and changed by each method, but they
 * never change what goes into the JSON.
 */
package com.pelvinex.checkout;

import android.os.Build;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builder for CheckoutParcel.
 */
public final class CheckoutBuilder {
    /**
     * Updated only modulo 128, so it stays in 0..127.
     */
    static int counter = 1;
    static int lastIndex;
    private static char[] charTable = new char[]{};
    private static long xorKey = 5267873025619688270L;
    /**
     * The parcel keeps this same object, so putField calls made after build() still show up in the
     * built parcel.
     */
    JSONObject json = new JSONObject();
    /**
     * Nothing in this class adds to this map; it is passed to the parcel as it is.
     */
    Map<String, CheckoutMarker> items = new HashMap<>();

    /**
     * Initialize with required fields.
     *
     * @param amount   transaction amount.
     * @param currency currency code.
     */
    public CheckoutBuilder(@NonNull final BigDecimal amount,
                           final String currency) {
        if (Build.VERSION.SDK_INT < 19) {
            decode(17, 0, '\0').intern();
            decode(78, 17, '\u466a').intern();
            return;
        }
        putField(decode(5, 95, '\u6ab7').intern(), amount);
        putField(decode(8, 100, '\u8582').intern(), currency);
    }

    /**
     * Add field util.
     *
     * @param field field name.
     * @param value value.
     * @return builder object.
     */
    private CheckoutBuilder putField(final String field, final Object value) {
        lastIndex = (counter + 87) % 128;
        // If put throws JSONException, the field is dropped and the builder comes back unchanged.
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                json.put(field, value);
                return this;
            }
        } catch (final JSONException e) {
            // ignored
            return this;
        }
        // Below API 19, the parity of counter + 23 picks which decode calls run; for example,
        // counter 1 gives 24, which is even. Either way the results are thrown away and the JSON
        // is left alone.
        int i = counter + 23;
        lastIndex = i % 128;
        if (i % 2 == 0) {
            decode(17, 0, '\0').intern();
            decode(78, 17, '\u466a').intern();
            return this;
        }
        decode(94, 1, '\0').intern();
        decode(7, 78, '\u466a').intern();
        return this;
    }

    /**
     * Build method.
     *
     * @return CheckoutParcel object.
     */
    public CheckoutParcel build() {
        CheckoutParcel parcel = new CheckoutParcel(this);
        // For example, lastIndex 88 sets counter to (88 + 67) % 128 = 27.
        counter = (lastIndex + 67) % 128;
        return parcel;
    }

    /** Decodes an obfuscated string from the character table. */
    private static String decode(int length, int offset, char key) {
        char[] chars = new char[length];
        counter = (lastIndex + 99) % 128;
        for (int index = 0; index < length; index++) {
            counter = (lastIndex + 15) % 128;
            // The (int) and (char) casts keep only the low 16 bits of the XOR.
            chars[index] = (char) (int) (charTable[offset + index] ^ index * xorKey ^ key);
        }
        return new String(chars);
    }
}
