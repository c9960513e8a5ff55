/*
 * Callback interface with a single hook that receives the chosen row's index.
 */
package com.lordenia.liveabroad.common.view.Wheelview;

/**
 * Told which row a {@link LoopView} settled on after the user moved it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
