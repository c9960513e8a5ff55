/*
 * Holds checkout fields as a JSON object and passes them through Android's Parcelable mechanism. A
 * builder hands over its JSON and item map through one package-private byte-tagged constructor.
 * CheckoutDataCreator rebuilds an instance from a parcel through the other. Only the JSON goes
 * into the parcel, as one string, so an instance read back from a parcel starts with an empty
 * items map.
 */
package com.pelvinex.checkout;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.KITKAT)
public final class CheckoutData implements Parcelable {

    /**
     * The byte argument only picks this overload and its value is ignored; both byte-tagged
     * constructors forward to a private one.
     */
    CheckoutData(Parcel in, byte unused) {
        this(in);
    }

    CheckoutData(CheckoutDataBuilder builder, byte unused) {
        this(builder);
    }

    private CheckoutData(Parcel in) {

        try {

            // Any exception while reading or parsing the parcel string leaves an empty JSONObject
            // instead of failing the unparcel.
            this.json = new JSONObject(in.readString());

        } catch (Exception e) {

            this.json = new JSONObject();
        }
    }

    private CheckoutData(CheckoutDataBuilder builder) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Both references are assigned, not copied, so later changes through the builder also
            // show up in this instance.
            this.json = builder.json;
            this.items = builder.items;

        } else {

            // Below KitKat the data stays empty; the decoded strings are not used.
            decodeString(17, 0, (char) 19320).intern();
            decodeString(78, 17, (char) 5433).intern();
        }
    }

    @Override

    public final void writeToParcel(Parcel parcel, int flags) {

        parcel.writeString(this.json.toString());
    }

    public final String getString() {

        // The key comes from the character table; optString returns an empty string for a missing
        // key, so the fallback below covers only a null result.
        String key = decodeString(11, 272, (char) 0).intern();

        String optString = this.json.optString(key);

        if (optString != null) {

            return optString;
        }

        return "";
    }

    @Override

    public final int describeContents() {

        return 0;
    }

    final Map<String, CheckoutMarker> getItems() {

        return this.items;
    }

    private JSONObject json = new JSONObject();
    private static char[] charTable = {};
    private static long keyMask = 9150457019242823055L;

    // Decodes a string from the table with a position-dependent XOR key.
    private static String decodeString(int initialOffset, int strOffset, char strLen)

    {
        char[] input = new char[initialOffset];

        for (int index = 0; !(index >= initialOffset); index++) {

            // At index 0 the keyMask term is zero, so the char is just the table entry XOR strLen.
            // From index 1 on, index times keyMask is mixed in, and the char cast keeps only the
            // low 16 bits.
            input[index] = (char) ((long) charTable[strOffset + index] ^ (long) index * keyMask ^ strLen);
        }
        return new String(input);
    }
    private Map<String, CheckoutMarker> items = new HashMap<>();
    public static final Creator<CheckoutData> CREATOR = new CheckoutDataCreator();




}
