package com.brivetor.android.sdk.ui;

/**
 * Holds the single shared fragment instance.
 */
class InstanceHolder {

    static SelectPaymentFragment instance = new SelectPaymentFragment();
}
