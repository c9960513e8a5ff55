/*
 * One-method callback that passes back the price type together with the chosen price.
 */
package com.lordenia.liveabroad.chat.listener;

/**
 * Receives the price picked in SetPriceDialog for a price type (the dialog's priceType).
 */
public interface PriceSelectListener {

    void onPriceSelected(int type, int price);
}
