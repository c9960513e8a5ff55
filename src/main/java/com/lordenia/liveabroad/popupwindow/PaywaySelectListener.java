package com.lordenia.liveabroad.popupwindow;

import com.lordenia.liveabroad.entity.Payway;

public interface PaywaySelectListener {
    /**
     * Gets the pay way tapped in PaymentPopView, just before the dialog dismisses.
     */
    void select(Payway selectPayway);
}
