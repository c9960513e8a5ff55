/*
 * Relays debounced clicks on a live-type selector control to
 * AudioLiveTypeSelectDialog.onViewClicked. The clicked view goes with it, so the shared handler
 * can work out which option was chosen.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AudioLiveTypeClickListener extends DebouncingOnClickListener {
    private AudioLiveTypeSelectDialog_ViewBinding binding;
    private AudioLiveTypeSelectDialog dialog;

    AudioLiveTypeClickListener(AudioLiveTypeSelectDialog_ViewBinding binding, AudioLiveTypeSelectDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
