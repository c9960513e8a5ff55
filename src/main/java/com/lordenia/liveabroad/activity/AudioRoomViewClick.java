/*
 * Debounced click listener made with the activity's view binding. Each click that ButterKnife's
 * DebouncingOnClickListener lets through calls AudioRoomActivity.onViewClicked().
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AudioRoomViewClick extends DebouncingOnClickListener {
    private AudioRoomActivity_ViewBinding binding;
    private AudioRoomActivity activity;

    AudioRoomViewClick(AudioRoomActivity_ViewBinding binding, AudioRoomActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is dropped, so every view bound to this listener gets the same
        // handling.
        activity.onViewClicked();
    }
}
