/*
 * On a wheel selection, stores the index as the dialog's initialPosition. It then reports the
 * dialog's priceType and the price at that index to priceListener. The index must lie within
 * priceList.
 */
package com.lordenia.liveabroad.dialog;

import com.lordenia.liveabroad.common.view.Wheelview.OnItemSelectedListener;

final class SetPriceSelectListener implements OnItemSelectedListener {
    private SetPriceDialog dialog;

    SetPriceSelectListener(SetPriceDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void onItemSelected(int i) {
        this.dialog.initialPosition = i;
        this.dialog.priceListener.onPriceSelected(this.dialog.priceType, this.dialog.priceList.get(this.dialog.initialPosition));
    }
}
