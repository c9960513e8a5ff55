/*
 * Callback run when the add control in the photo list is tapped.
 */
package com.lordenia.liveabroad.adapter;

public interface PhotoActionListener {
    void onAddClick();
}
