/*
 * Passes debounced clicks on a second live-type selector control to onViewClicked, with the view
 * attached. The shared handler can then identify the tapped option and react to it.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AudioLiveTypeSecondClickListener extends DebouncingOnClickListener {
    private AudioLiveTypeSelectDialog_ViewBinding binding;
    private AudioLiveTypeSelectDialog dialog;

    AudioLiveTypeSecondClickListener(AudioLiveTypeSelectDialog_ViewBinding binding, AudioLiveTypeSelectDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
