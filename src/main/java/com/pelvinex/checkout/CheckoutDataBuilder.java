/*
 * Collects checkout fields into a JSON object under keys decoded from a character table. The
 * constructor stores the two identifiers, and putString adds one more value. Every write goes
 * through put, which skips storing on SDK levels below 19. build then passes this builder's JSON
 * and item map to a new CheckoutData.
 */
package com.pelvinex.checkout;

import android.os.Build;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckoutDataBuilder {


    JSONObject json = new JSONObject();
    Map<String, CheckoutMarker> items;

    public CheckoutDataBuilder(@NonNull String callId, String merchantId) {

        this.items = new HashMap<>();

        if (Build.VERSION.SDK_INT >= 19) {

            put(decodeString(6, 95, (char) 0).intern(), callId);
            put(decodeString(11, 101, (char) 7072).intern(), merchantId);

        } else {

            decodeString(17, 0, (char) 53625).intern();
            decodeString(78, 17, (char) 29883).intern();
        }
    }

    public final CheckoutDataBuilder putString(@NonNull String merchantId) {

        put(decodeString(11, 146, (char) 7352).intern(), merchantId);

        return this;
    }

    /**
     * A JSONException from json.put is swallowed and the builder is returned without the entry, so
     * chained calls never throw it.
     */
    private CheckoutDataBuilder put(String callId, Object objectId) {

        try {

            if (Build.VERSION.SDK_INT < 19) {

                decodeString(17, 0, (char) 53625).intern();
                decodeString(78, 17, (char) 29883).intern();

                return this;
            }

            json.put(callId, objectId);

        } catch (JSONException ex) {

            return this;
        }

        return this;
    }

    /**
     * Each instance built here shares this builder's JSON object and map rather than copying them.
     */
    public final CheckoutData build() {

        return new CheckoutData(this, (byte) 0);
    }

    private static char[] charTable = {};
    private static long keyMask = -3217091463154850350L;

    // Decodes a string from the table with a position-dependent XOR key.
    private static String decodeString(int len, int dataOffset, char prepareChar)
    {
        char[] input = new char[len];

        for (int index = 0; !(index >= len); index++) {

            // The table read starts at dataOffset, and the long XOR result is cut to its low 16
            // bits by the char cast.
            input[index] = (char) ((long) charTable[dataOffset + index] ^ (long) index * keyMask ^ prepareChar);
        }

        return new String(input);
    }

}
