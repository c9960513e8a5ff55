/*
 * Wheel selection callback that writes the chosen item index into the activity's accountTypeIndex
 * field, replacing the previous value on every selection.
 */
package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.common.view.Wheelview.OnItemSelectedListener;

final class ExchargeAuthFirstWheelListener implements OnItemSelectedListener {
    private ExchargeAuthActivity activity;

    ExchargeAuthFirstWheelListener(ExchargeAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        activity.accountTypeIndex = index;
    }
}
