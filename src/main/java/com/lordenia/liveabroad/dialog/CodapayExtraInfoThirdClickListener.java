/*
 * Sends debounced taps on a third Codapay extra-info control to the same onViewClicked. The tapped
 * view comes with each call, so the dialog can tell the three bound controls apart.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CodapayExtraInfoThirdClickListener extends DebouncingOnClickListener {
    private CodapayExtraInfoDialog_ViewBinding binding;
    private CodapayExtraInfoDialog dialog;

    CodapayExtraInfoThirdClickListener(CodapayExtraInfoDialog_ViewBinding binding, CodapayExtraInfoDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked(view);
    }
}
