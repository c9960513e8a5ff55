package com.pelvinex.checkout;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Parcelable holding checkout fields as JSON. */
@TargetApi(Build.VERSION_CODES.KITKAT)
public final class CheckoutParcel implements Parcelable {
    private static int counter = 1;
    private static char[] charTable = new char[]{};
    private static int lastIndex;
    private static long xorKey = -612558258936962086L;

    /**
     * A creator to provide a method for the SDK to restore a parcelable object from a parcel.
     */
    public static final Parcelable.Creator<CheckoutParcel> CREATOR =
            new CheckoutParcelCreator();
    private Map<String, CheckoutMarker> items = new HashMap<>();
    private JSONObject json = new JSONObject();

    static {
        int i = (counter + 67) % 128;
        lastIndex = i;
        int i2 = i % 2;
        int i3 = 66;
        if (i2 != 0) {
            i3 = 26;
        }
        if (i3 != 66) {
            ((CheckoutParcel) null).hashCode();
        }
    }

    /**
     * Construct CheckoutParcel from CheckoutBuilder.
     *
     * @param builder builder object.
     */
    CheckoutParcel(final CheckoutBuilder builder) {
        if (Build.VERSION.SDK_INT < 19) {
            decode(17, 0, '\ucb9b').intern();
            decode(78, 17, '\u4ad4').intern();
            return;
        }
        this.json = builder.json;
        this.items = builder.items;
    }

    /**
     * Construct a CheckoutParcel from a parcel; falls back to empty JSON if it cannot be parsed.
     *
     * @param parcel parcel object.
     */
    CheckoutParcel(final Parcel parcel) {
        try {
            this.json = new JSONObject(parcel.readString());
        } catch (final Exception e) {
            this.json = new JSONObject();
        }
    }

    /**
     * Describe content.
     *
     * @return content description.
     */
    @Override
    public int describeContents() {
        lastIndex = (counter + 43) % 128;
        counter = (lastIndex + 97) % 128;
        return 0;
    }

    /**
     * Get items.
     *
     * @return items.
     */
    Map<String, CheckoutMarker> getItems() {
        int i = counter + 31;
        lastIndex = i % 128;
        if (i % 2 == 0) {
            return this.items;
        }
        Map<String, CheckoutMarker> items2 = this.items;
        ((CheckoutParcel) null).hashCode();
        return items2;
    }

    /**
     * Write parcel.
     *
     * @param parcel parcel.
     * @param i      flag.
     */
    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        counter = (lastIndex + 87) % 128;
        parcel.writeString(this.json.toString());
        int i3 = counter + 45;
        lastIndex = i3 % 128;
        if (i3 % 2 != 0) {
            ((CheckoutParcel) null).hashCode();
        }
    }

    /** Decodes an obfuscated string from the character table. */
    private static String decode(int length, int offset, char key) {
        counter = (lastIndex + 51) % 128;
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            int i = counter + 5;
            lastIndex = i % 128;
            if (i % 2 == 0) {
                chars[index] = (char) (int) (charTable[offset + index] ^ index * xorKey ^ key);
                index++;
                continue;
            }
            chars[index] = (char) (int) (charTable[offset >>> index] & index - xorKey | key);
            index += 65;
        }
        return new String(chars);
    }
}
