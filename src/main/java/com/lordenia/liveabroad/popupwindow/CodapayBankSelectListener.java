/*
 * Callback that receives the bank chosen from the bank list in PaymentPopView.
 */
package com.lordenia.liveabroad.popupwindow;

import com.lordenia.liveabroad.entity.CodapayBank;

public interface CodapayBankSelectListener {
    void select(CodapayBank selected);
}
