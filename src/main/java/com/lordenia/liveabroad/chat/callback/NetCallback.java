/*
 * Three chained defaults route a pay-way pick: onPaywaySelected calls startPay, which calls
 * onPayTypeSelected, which does nothing. Overriding any one link catches the pick, and overriding
 * an earlier link skips the later ones.
 */
package com.lordenia.liveabroad.chat.callback;

/**
 * Receives the pay way the user picked in PaywayDialog. The dialog calls onPaywaySelected; the
 * screens name their handler startPay (gold) or onPayTypeSelected (VIP), so each form hands on to
 * the next and an implementor overrides the one it uses.
 */
public interface NetCallback {

    /**
     * Called by the dialog with the pay way id (1 WeChat, 2 Alipay, 4 Google, 7 Brivetor, 8 PayPal,
     * 13 Samsung).
     */
    default void onPaywaySelected(int payType) {
        startPay(payType);
    }

    default void startPay(int payType) {
        onPayTypeSelected(payType);
    }

    default void onPayTypeSelected(int payType) {
    }
}
