/*
 * One-method callback through which a chat action asks for the VIP purchase.
 */
package com.lordenia.liveabroad.chat.callback;

/**
 * A chat screen's request to open the VIP purchase (shown when a chat action needs VIP).
 */
public interface ChatCallbackListener {

    void onBuyVipRequested();
}
