/*
 * Attaches one listener to each of AudioLiveTypeSelectDialog's four click targets and removes them
 * again in unbind. The rows are found with plain findViewById by the ID_* constants, so source
 * must be the root built in onCreateView, with all three row ids present. Each view is kept so
 * that unbind can clear its listener.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

/**
 * Click wiring of AudioLiveTypeSelectDialog's code-built views: public room, password room,
 * cancel and the background each go to onViewClicked through a debounced listener.
 */
public class AudioLiveTypeSelectDialog_ViewBinding implements Unbinder {
    private AudioLiveTypeSelectDialog target;
    private View viewPublic;
    private View viewPassword;
    private View viewCancel;
    private View viewRoot;

    @UiThread
    public AudioLiveTypeSelectDialog_ViewBinding(final AudioLiveTypeSelectDialog target, View source) {
        this.target = target;
        viewPublic = source.findViewById(AudioLiveTypeSelectDialog.ID_PUBLIC);
        viewPublic.setOnClickListener(new AudioLiveTypeClickListener(this, target));
        viewPassword = source.findViewById(AudioLiveTypeSelectDialog.ID_PASSWORD);
        viewPassword.setOnClickListener(new AudioLiveTypeSecondClickListener(this, target));
        viewCancel = source.findViewById(AudioLiveTypeSelectDialog.ID_CANCEL);
        viewCancel.setOnClickListener(new AudioLiveTypeThirdClickListener(this, target));
        // The root is not looked up; source itself takes the fourth listener, for background taps.
        viewRoot = source;
        viewRoot.setOnClickListener(new AudioLiveTypeFourthClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target marks the binding as already cleared, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        viewPublic.setOnClickListener(null);
        viewPublic = null;
        viewPassword.setOnClickListener(null);
        viewPassword = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewRoot.setOnClickListener(null);
        viewRoot = null;
    }
}
