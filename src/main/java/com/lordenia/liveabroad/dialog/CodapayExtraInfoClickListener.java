/*
 * Forwards debounced clicks on a Codapay extra-info control to the dialog's onViewClicked. It
 * passes the clicked view, so one handler can decide which action the tap means.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CodapayExtraInfoClickListener extends DebouncingOnClickListener {
    private CodapayExtraInfoDialog_ViewBinding binding;
    private CodapayExtraInfoDialog dialog;

    CodapayExtraInfoClickListener(CodapayExtraInfoDialog_ViewBinding binding, CodapayExtraInfoDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
