package com.pelvinex.checkout;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for parcelable interface method.
 */
final class CheckoutParcelCreator implements Parcelable.Creator {
    /**
     * Create from parcel.
     *
     * @param parcel parcel.
     * @return object.
     */
    @Override
    public Object createFromParcel(final Parcel parcel) {
        return new CheckoutParcel(parcel);
    }

    /**
     * Create a new array.
     *
     * @param i array size.
     * @return object.
     */
    @Override
    public Object[] newArray(final int i) {
        return new CheckoutParcel[i];
    }
}
