/*
 * Text watcher bound to one FragmentDialogDaShang. Only afterTextChanged acts: it passes that
 * dialog to the static clearSelection. The before and on change hooks do nothing.
 */
package com.lordenia.liveabroad.dialog;

import android.text.Editable;
import android.text.TextWatcher;

final  class DaShangTextWatcher implements  TextWatcher {

    private FragmentDialogDaShang dialog;

    @Override
    public final void afterTextChanged(Editable editable) {
        // Typing an amount clears the preset amount picked in the list.
        FragmentDialogDaShang.clearSelection(this.dialog);
    }

    /**
     * This is left empty; TextWatcher requires all three callbacks.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }



    DaShangTextWatcher(FragmentDialogDaShang fragmentDialogDaShang) {

        this.dialog = fragmentDialogDaShang;
    }
}
