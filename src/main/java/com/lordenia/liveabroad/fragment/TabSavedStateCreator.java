/*
 * Parcelable creator that rebuilds TabSavedState from a parcel and allocates typed arrays of it;
 * TabSavedState uses it as its CREATOR.
 */
package com.lordenia.liveabroad.fragment;

import android.os.Parcel;
import android.os.Parcelable;

final class TabSavedStateCreator implements Parcelable.Creator<TabSavedState> {

    @Override
    public TabSavedState[] newArray(int size) {
        return new TabSavedState[size];
    }

    @Override
    public TabSavedState createFromParcel(Parcel in) {
        return new TabSavedState(in);
    }
}
