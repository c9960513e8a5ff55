/*
 * Sends debounced taps on a second Codapay extra-info control to the shared onViewClicked. The
 * view is included so the handler can branch on the control that was pressed.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CodapayExtraInfoSecondClickListener extends DebouncingOnClickListener {
    private CodapayExtraInfoDialog_ViewBinding binding;
    private CodapayExtraInfoDialog dialog;

    CodapayExtraInfoSecondClickListener(CodapayExtraInfoDialog_ViewBinding binding, CodapayExtraInfoDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
