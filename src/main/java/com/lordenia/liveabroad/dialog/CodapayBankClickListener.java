/*
 * Triggers the Codapay bank dialog's onViewClicked on a debounced click. No view is passed, so the
 * handler responds the same way whichever bound view was tapped.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CodapayBankClickListener extends DebouncingOnClickListener {
    private CodapayBankDialog_ViewBinding binding;
    private CodapayBankDialog dialog;

    CodapayBankClickListener(CodapayBankDialog_ViewBinding binding, CodapayBankDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onViewClicked();
    }
}
