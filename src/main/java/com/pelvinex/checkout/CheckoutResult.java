/*
 * Holds the outcome of a checkout as a token string plus a JSON object, and moves both across
 * Parcels. The JSON constructor takes the nested object and a token, and keeps the token only if
 * it matches one of three accepted values. Keys and fallback text come from the private decode
 * helper.
 */
package com.pelvinex.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckoutResult implements Parcelable {

    private String token;
    private JSONObject json = new JSONObject();

    /**
     * If the nested-object lookup throws, json keeps its initial empty object. If only the token
     * lookup throws, json keeps the nested object. Either way the token becomes the fallback
     * value.
     */
    protected CheckoutResult(JSONObject jsonObject) {
        try {
            this.json = jsonObject.getJSONObject(decode(0, 6, '\u966e').intern());
            this.token = String.valueOf(jsonObject.get(decode(6, 4, '\0').intern()));

            String str = jsonObject.get(decode(6, 4, '\0').intern()).toString();
            // The comparison ignores case, so any spelling of an accepted value passes; any other
            // value is replaced by the fallback token.
            if ((!str.equalsIgnoreCase(decode(10, 15, '\0').intern()))
                    && (!str.equalsIgnoreCase(decode(25, 13, '\0').intern()))
                    && (!str.equalsIgnoreCase(decode(38, 14, '\u81ff').intern()))) {
                this.token = decode(52, 15, '\0').intern();
            }
            return;
        }
        catch (JSONException localJSONException)
        {
            this.token = decode(52, 15, '\0').intern();
        }
    }

    protected CheckoutResult(String token) {
        this.token = token;
    }

    public final String getToken() {
        return this.token;
    }

    /**
     * Reads the token first and the JSON text second, the same order writeToParcel writes them.
     * Unparseable text leaves an empty object.
     */
    protected CheckoutResult(Parcel pc) {
        this.token = pc.readString();
        try {
            this.json = new JSONObject(pc.readString());
        }
        catch (JSONException localJSONException) {
            this.json = new JSONObject();
        }
    }

    @Override
    public final int describeContents() { return 0; }

    @Override
    public final void writeToParcel(Parcel paramParcel, int paramInt)
    {
        paramParcel.writeString(token);
        // The else branch still writes a JSON string, so the Parcel constructor always finds a
        // second string to read.
        if (json != null) {
            paramParcel.writeString(json.toString());
        } else {
            paramParcel.writeString(new JSONObject().toString());
        }
    }

    @Override
    public final String toString()
    {
        // Returns the JSON text, not the token; the token is only available through getToken.
        if (json != null) {
            return json.toString();
        }
        return super.toString();
    }

    public static final Parcelable.Creator<CheckoutResult> CREATOR = new CheckoutResultCreator();

    /**
     * Each output char is the table entry at start + x, XORed with x times key and then with
     * keyChar. The table must hold at least start + length entries.
     */
    private static String decode(final int start, final int length, final char keyChar) {
        final char[] charArray = new char[length];
        for (int x = 0; x < length; ++x) {
            charArray[x] = (char) (table[start + x] ^ x * key ^ keyChar);
        }
        return new String(charArray);
    }
    private static char[] table = {};
    private static long key = -8747128153017259524L;
}
