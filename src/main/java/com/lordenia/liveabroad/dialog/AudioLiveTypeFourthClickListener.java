/*
 * Routes debounced clicks on a fourth live-type selector control into the dialog's common
 * onViewClicked. Passing the view lets that single method branch on the control that was tapped.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AudioLiveTypeFourthClickListener extends DebouncingOnClickListener {
    private AudioLiveTypeSelectDialog_ViewBinding binding;
    private AudioLiveTypeSelectDialog dialog;

    AudioLiveTypeFourthClickListener(AudioLiveTypeSelectDialog_ViewBinding binding, AudioLiveTypeSelectDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
