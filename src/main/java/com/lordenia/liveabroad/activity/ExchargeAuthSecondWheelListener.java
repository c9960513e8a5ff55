/*
 * Wheel selection callback that writes the chosen item index into the activity's idTypeIndex
 * field, replacing the previous value on every selection.
 */
package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.common.view.Wheelview.OnItemSelectedListener;

final class ExchargeAuthSecondWheelListener implements OnItemSelectedListener {
    private ExchargeAuthActivity activity;

    ExchargeAuthSecondWheelListener(ExchargeAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        activity.idTypeIndex = index;
    }
}
