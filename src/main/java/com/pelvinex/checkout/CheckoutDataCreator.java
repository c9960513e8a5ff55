/*
 * Rebuilds CheckoutData from a parcel through its byte-tagged constructor, and makes CheckoutData
 * arrays of the requested size.
 */
package com.pelvinex.checkout;

import android.os.Parcel;
import android.os.Parcelable;

final class CheckoutDataCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int i) {

        return new CheckoutData[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {

        return new CheckoutData(parcel, (byte) 0);
    }


}
