/*
 * Creator behind CheckoutResult.CREATOR; it rebuilds results through the Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package com.pelvinex.checkout;

import android.os.Parcel;
import android.os.Parcelable;

final class CheckoutResultCreator implements Parcelable.Creator
{

    @Override
    public final CheckoutResult createFromParcel(Parcel paramParcel)
    {
        return new CheckoutResult(paramParcel);
    }

    @Override
    public final CheckoutResult[] newArray(int paramInt)
    {
        return new CheckoutResult[paramInt];
    }
}
