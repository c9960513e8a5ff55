/*
 * Saved view state that adds the current tab tag to the parent's state. The tag is written after
 * the superclass data and read back in the same order through CREATOR.
 */
package com.lordenia.liveabroad.fragment;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

final class TabSavedState extends View.BaseSavedState {
    String currentTab;

    TabSavedState(Parcelable superState) {
        super(superState);
    }

    TabSavedState(Parcel in) {
        super(in);
        // The string must be read after super(in) has consumed the parent's data, matching the
        // order used in writeToParcel.
        currentTab = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(currentTab);
    }

    @Override
    public String toString() {
        return "FragmentTabHost.SavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " curTab=" + currentTab + "}";
    }

    public static final Creator<TabSavedState> CREATOR
            = new TabSavedStateCreator();
}
