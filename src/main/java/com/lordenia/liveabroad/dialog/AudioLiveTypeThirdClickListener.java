/*
 * Passes debounced clicks on a third live-type selector control to the dialog's onViewClicked. The
 * view is attached so that one method can serve every bound option.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AudioLiveTypeThirdClickListener extends DebouncingOnClickListener {
    private AudioLiveTypeSelectDialog_ViewBinding binding;
    private AudioLiveTypeSelectDialog dialog;

    AudioLiveTypeThirdClickListener(AudioLiveTypeSelectDialog_ViewBinding binding, AudioLiveTypeSelectDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
